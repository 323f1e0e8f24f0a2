// Stand-in for Jade's IWailaPlugin (Jade): a mod's plug-in. Not the real code.
package snownee.jade.api;

public interface IWailaPlugin {
    default void register(IWailaCommonRegistration registration) {}

    default void registerClient(IWailaClientRegistration registration) {}
}
