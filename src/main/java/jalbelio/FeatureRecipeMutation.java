/*
 * Gives recipes a hook for rebuilding their feature-dependent content from the current group
 * state.
 */
package jalbelio;

/**
 * A loaded recipe whose content depends on the feature groups. FutureLifecycle calls
 * omniverse$applyFeatures at server start and on each full datapack reload, so it must read the
 * current group state and give the same result when called again.
 */
public interface FeatureRecipeMutation {
    void omniverse$applyFeatures();
}
