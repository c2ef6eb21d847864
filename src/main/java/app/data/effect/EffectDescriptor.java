/*
 * Immutable pair of effect id and name; the constructor's third and fourth arguments are accepted
 * but not stored.
 */
package app.data.effect;

public class EffectDescriptor {
    public final int effectId;
    public final String effectName;

    public EffectDescriptor(int id, String name, String reserved1, String reserved2) {
        this.effectId = id;
        this.effectName = name;
    }
}
