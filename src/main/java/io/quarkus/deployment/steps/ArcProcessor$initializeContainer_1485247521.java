/*
 * Builds the ArC container during static init and publishes it for the tasks that follow. deploy
 * wraps any checked failure in a RuntimeException, so a failure here escapes the application
 * class's static initializer.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

/**
 * Starts the ArC container, whose shutdown is registered on the ShutdownContext, and wraps it in the
 * BeanContainer published under "proxykey69", which the lifecycle and RESTEasy injection tasks read.
 * The listener that the Hot Rod client task published under "proxykey50" must already be on the
 * context: initBeanContainer calls it once the BeanContainer exists.
 */
public class ArcProcessor$initializeContainer_1485247521 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ArcProcessor.initializeContainer");
        try {
            deploy_0(context, new Object[4]);
        } catch (Exception e) {
            // A checked exception from the recorder is kept as the cause.
            throw new RuntimeException(e);
        }
    }

    /**
     * Slot layout: 0 holds the recorder, 1 the container, 2 and 3 the same listener list.
     */
    public void deploy_0(StartupContext context, Object[] results) throws Exception {
        results[0] = new io.quarkus.arc.runtime.ArcRecorder();
        results[1] = ((io.quarkus.arc.runtime.ArcRecorder) results[0])
                .getContainer((io.quarkus.runtime.ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext"));
        results[2] = new java.util.ArrayList();
        ((java.util.Collection) results[2]).add(context.getValue("proxykey50"));
        // Slot 3 aliases slot 2, so both refer to one list.
        results[3] = results[2];
        // Other tasks find initBeanContainer's result, not the raw container, under proxykey69.
        context.putValue("proxykey69", ((io.quarkus.arc.runtime.ArcRecorder) results[0]).initBeanContainer((io.quarkus.arc.ArcContainer) results[1],
                (java.util.List) results[3]));
    }
}
