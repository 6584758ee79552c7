/*
 * Starts runtime logging by passing the LogConfig object, three new empty lists and the
 * RuntimeValue stored under "proxykey26" to LoggingSetupRecorder.initializeLogging.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class LoggingResourceProcessor$setupLoggingRuntimeInit2028700189 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("LoggingResourceProcessor.setupLoggingRuntimeInit");
        deploy_0(context, new Object[8]);
    }

    public void deploy_0(StartupContext context, Object[] results) {
        results[1] = io.quarkus.runtime.generated.Config.LogConfig;
        // Each new list is copied into the next slot (2 to 3, 4 to 5, 6 to 7), so the recorder
        // receives three distinct empty lists rather than one shared list.
        results[2] = new java.util.ArrayList();
        results[3] = results[2];
        results[4] = new java.util.ArrayList();
        results[5] = results[4];
        results[6] = new java.util.ArrayList();
        results[7] = results[6];
        // The recorder is created only after all of its list arguments exist.
        results[0] = new io.quarkus.runtime.logging.LoggingSetupRecorder();
        ((io.quarkus.runtime.logging.LoggingSetupRecorder) results[0]).initializeLogging((io.quarkus.runtime.logging.LogConfig) results[1],
                (java.util.List) results[3], (java.util.List) results[5], (java.util.List) results[7],
                (io.quarkus.runtime.RuntimeValue) context.getValue("proxykey26"));
    }
}
