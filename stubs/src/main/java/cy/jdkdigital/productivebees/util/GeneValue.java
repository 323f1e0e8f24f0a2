// Stand-in for Productive Bees' gene values (Productive Bees): every value a gene attribute can take, by serialized name. Not the real code.
package cy.jdkdigital.productivebees.util;

import org.jetbrains.annotations.Nullable;

public enum GeneValue {
    PRODUCTIVITY_NORMAL(GeneAttribute.PRODUCTIVITY, "normal"), PRODUCTIVITY_MEDIUM(GeneAttribute.PRODUCTIVITY, "medium"),
    PRODUCTIVITY_HIGH(GeneAttribute.PRODUCTIVITY, "high"), PRODUCTIVITY_VERY_HIGH(GeneAttribute.PRODUCTIVITY, "very_high"),
    ENDURANCE_WEAK(GeneAttribute.ENDURANCE, "weak"), ENDURANCE_NORMAL(GeneAttribute.ENDURANCE, "normal"),
    ENDURANCE_MEDIUM(GeneAttribute.ENDURANCE, "medium"), ENDURANCE_STRONG(GeneAttribute.ENDURANCE, "strong"),
    TEMPER_PASSIVE(GeneAttribute.TEMPER, "passive"), TEMPER_NORMAL(GeneAttribute.TEMPER, "normal"),
    TEMPER_SHORT(GeneAttribute.TEMPER, "short"), TEMPER_HOSTILE(GeneAttribute.TEMPER, "hostile"),
    BEHAVIOR_DIURNAL(GeneAttribute.BEHAVIOR, "diurnal"), BEHAVIOR_NOCTURNAL(GeneAttribute.BEHAVIOR, "nocturnal"),
    BEHAVIOR_METATURNAL(GeneAttribute.BEHAVIOR, "metaturnal"),
    WEATHER_TOLERANCE_NONE(GeneAttribute.WEATHER_TOLERANCE, "none"), WEATHER_TOLERANCE_RAIN(GeneAttribute.WEATHER_TOLERANCE, "rain"),
    WEATHER_TOLERANCE_ANY(GeneAttribute.WEATHER_TOLERANCE, "any");

    private final GeneAttribute attribute;
    private final String name;

    GeneValue(GeneAttribute attribute, String value) {
        this.attribute = attribute;
        this.name = attribute.getSerializedName() + "." + value;
    }

    public GeneAttribute getAttribute() {
        return attribute;
    }

    /** For example {@code "productivity.high"}. */
    public String getSerializedName() {
        return name;
    }

    /** The value with this serialized name, or null. */
    public static @Nullable GeneValue byName(String name) {
        for (GeneValue v : values()) {
            if (v.name.equals(name)) return v;
        }
        return null;
    }
}
