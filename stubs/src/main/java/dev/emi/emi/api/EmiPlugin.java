// Stand-in for EMI's EmiPlugin (EMI): a mod's plug-in. Not the real code.
package dev.emi.emi.api;

public interface EmiPlugin {
    void register(EmiRegistry registry);
}
