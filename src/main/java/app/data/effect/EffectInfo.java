/*
 * Immutable id and name pair; the two extra constructor strings are discarded.
 */
package app.data.effect;

public class EffectInfo {
    public final int effectId;
    public final String effectName;

    public EffectInfo(int id, String name, String reserved1, String reserved2) {
        this.effectId = id;
        this.effectName = name;
    }
}
