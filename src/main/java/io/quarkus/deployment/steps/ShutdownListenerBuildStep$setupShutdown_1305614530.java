/*
 * Sets up shutdown handling at runtime init, after readConfig, because it takes the shutdown
 * config root from Config's static field.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

/**
 * Hands the shutdown recorder its listeners, none here, and the ShutdownConfig read from
 * quarkus.shutdown.*. Application.stop calls ShutdownRecorder.runShutdown, which fails unless this ran.
 */
public class ShutdownListenerBuildStep$setupShutdown_1305614530 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ShutdownListenerBuildStep.setupShutdown");
        deploy_0(context, new Object[3]);
    }

    public void deploy_0(StartupContext context, Object[] results) {
        results[1] = new java.util.ArrayList();
        // This is read here rather than at static init, because the field stays null until
        // readConfig assigns it.
        results[2] = io.quarkus.runtime.generated.Config.ShutdownConfig;
        // None of the three slots reads another, so the order in which they are filled has no
        // effect.
        results[0] = new io.quarkus.runtime.shutdown.ShutdownRecorder();
        ((io.quarkus.runtime.shutdown.ShutdownRecorder) results[0]).setListeners((java.util.List) results[1],
                (io.quarkus.runtime.shutdown.ShutdownConfig) results[2]);
    }
}
