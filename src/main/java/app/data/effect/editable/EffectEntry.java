/*
 * Mutable effect id and name; ImagePagerAdapter uses the id as an image resource and the name as
 * label text.
 */
package app.data.effect.editable;

public class EffectEntry {
    public int effectId;
    public String effectName;

    public EffectEntry(int effectId, String effectName) {
        this.effectId = effectId;
        this.effectName = effectName;
    }
}
