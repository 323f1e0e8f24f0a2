// Stand-in for Jade's @WailaPlugin (Jade): marks a plug-in class. Not the real code.
package snownee.jade.api;

public @interface WailaPlugin {
    String value() default "";
}
