// Stand-in for net.minecraft.nbt.NumericTag (Minecraft): base of the number tags. Not the real code.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    public abstract Number getAsNumber();
    protected abstract String suffix();
    /**
     * Double and float tags truncate toward zero here (-1.5 gives -1); Minecraft floors them (-2).
     */
    public long getAsLong() { return getAsNumber().longValue(); }
    public int getAsInt() { return getAsNumber().intValue(); }
    public short getAsShort() { return getAsNumber().shortValue(); }
    public byte getAsByte() { return getAsNumber().byteValue(); }
    public double getAsDouble() { return getAsNumber().doubleValue(); }
    public float getAsFloat() { return getAsNumber().floatValue(); }
    public Tag copy() { return this; }
    @Override public boolean equals(Object o) { return o != null && o.getClass() == getClass() && ((NumericTag) o).getAsNumber().equals(getAsNumber()); }
    @Override public int hashCode() { return getAsNumber().hashCode(); }
    @Override public String toString() { return getAsNumber() + suffix(); }
}
