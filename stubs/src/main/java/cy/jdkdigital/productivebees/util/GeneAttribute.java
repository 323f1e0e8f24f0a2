// Stand-in for Productive Bees' gene attributes (Productive Bees): the five heritable bee traits and their defaults. Not the real code.
package cy.jdkdigital.productivebees.util;

public enum GeneAttribute {
    PRODUCTIVITY("productivity"), ENDURANCE("endurance"), TEMPER("temper"), BEHAVIOR("behavior"),
    WEATHER_TOLERANCE("weather_tolerance");

    private final String name;

    GeneAttribute(String name) {
        this.name = name;
    }

    public String getSerializedName() {
        return name;
    }

    /** The value a freshly spawned bee has. */
    public GeneValue getDefault() {
        return switch (this) {
            case BEHAVIOR -> GeneValue.BEHAVIOR_DIURNAL;
            case WEATHER_TOLERANCE -> GeneValue.WEATHER_TOLERANCE_NONE;
            default -> GeneValue.byName(name + ".normal");
        };
    }
}
