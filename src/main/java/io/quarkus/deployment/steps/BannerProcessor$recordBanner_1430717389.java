/*
 * Records the banner value at runtime init, before the logging task that reads it in doStart.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

/**
 * Publishes under "proxykey26" the banner supplier that the runtime logging task hands to
 * initializeLogging. The application ships no banner, so the RuntimeValue holds an empty Optional.
 */
public class BannerProcessor$recordBanner_1430717389 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("BannerProcessor.recordBanner");
        deploy_0(context, new Object[1]);
    }

    public void deploy_0(StartupContext context, Object[] results) {
        results[0] = java.util.Optional.empty();
        // The key must match the one that the logging task looks up on the shared context.
        context.putValue("proxykey26", new io.quarkus.runtime.RuntimeValue(results[0]));
    }
}
