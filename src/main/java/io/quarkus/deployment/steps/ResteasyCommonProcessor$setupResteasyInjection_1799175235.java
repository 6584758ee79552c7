/*
 * Builds a one-element list holding a ClientProxyUnwrapper, passes it with the BeanContainer
 * stored under "proxykey69" to ResteasyInjectorFactoryRecorder.setup, and stores the result under
 * "proxykey77".
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class ResteasyCommonProcessor$setupResteasyInjection_1799175235 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ResteasyCommonProcessor.setupResteasyInjection");
        deploy_0(context, new Object[5]);
    }

    public void deploy_0(StartupContext context, Object[] results) {
        results[3] = new java.util.ArrayList();
        results[1] = new io.quarkus.arc.runtime.ClientProxyUnwrapper();
        results[2] = results[1];
        ((java.util.Collection) results[3]).add(results[2]);
        // Slots 3 and 4 refer to the same list, and slots 1 and 2 to the same unwrapper, so setup
        // receives a list of size one.
        results[4] = results[3];
        results[0] = new io.quarkus.resteasy.common.runtime.ResteasyInjectorFactoryRecorder();
        context.putValue("proxykey77",
                ((io.quarkus.resteasy.common.runtime.ResteasyInjectorFactoryRecorder) results[0]).setup(
                        (io.quarkus.arc.runtime.BeanContainer) context.getValue("proxykey69"), (java.util.List) results[4]));
    }
}
