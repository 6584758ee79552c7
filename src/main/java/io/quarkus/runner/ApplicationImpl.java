/*
 * Runs startup in two phases around one shared StartupContext. The static initializer runs the
 * static-init tasks, doStart runs the runtime ones, and each task passes values to later ones by
 * key on that context. The context is static, so it lives as long as the class does, and a second
 * instance that is started reuses it along with its static-init results.
 */
package io.quarkus.runner;

import io.quarkus.runtime.StartupContext;

/**
 * The application that Quarkus.run loads by this name. The static initializer runs the static-init
 * tasks: the Hot Rod client task publishes its listener before the bean container task hands it to the
 * container, and the RESTEasy injection task needs that container. doStart reads the runtime
 * configuration, then runs the runtime tasks: the shutdown listeners before anything can stop, the
 * banner before the logging set-up that takes it, and the lifecycle events last. doStop closes the
 * context, which runs the shutdown tasks that the recorders registered, last registered first.
 */
public class ApplicationImpl extends io.quarkus.runtime.Application {

    /**
     * The tests read published values back through this by key.
     */
    static final StartupContext STARTUP_CONTEXT;

    static {
        io.quarkus.bootstrap.runner.Timing.staticInitStarted();
        STARTUP_CONTEXT = new StartupContext();
        // A failure in any of these three tasks throws out of the static initializer, so the class
        // cannot be loaded at all.
        new io.quarkus.deployment.steps.InfinispanClientProcessor$build_708837760().deploy(STARTUP_CONTEXT);
        new io.quarkus.deployment.steps.ArcProcessor$initializeContainer_1485247521().deploy(STARTUP_CONTEXT);
        new io.quarkus.deployment.steps.ResteasyCommonProcessor$setupResteasyInjection_1799175235().deploy(STARTUP_CONTEXT);
    }

    @Override
    protected void doStart(String[] args) {
        STARTUP_CONTEXT.setCommandLineArguments(args);
        try {
            // An unconvertible value throws here, and the catch below handles it like a task
            // failure, since the exception is a RuntimeException.
            io.quarkus.runtime.generated.Config.readConfig();
            new io.quarkus.deployment.steps.ShutdownListenerBuildStep$setupShutdown_1305614530().deploy(STARTUP_CONTEXT);
            new io.quarkus.deployment.steps.BannerProcessor$recordBanner_1430717389().deploy(STARTUP_CONTEXT);
            new io.quarkus.deployment.steps.LoggingResourceProcessor$setupLoggingRuntimeInit2028700189().deploy(STARTUP_CONTEXT);
            new io.quarkus.deployment.steps.LifecycleEventsBuildStep$startupEvent_858218658().deploy(STARTUP_CONTEXT);
        } catch (RuntimeException e) {
            // Logging may not be set up yet: give it its defaults, so that the failure is shown. Where
            // the log configuration itself is at fault, its defaults cannot be read either, and a plain
            // console handler shows the failure.
            try {
                io.quarkus.runtime.logging.LoggingSetupRecorder.handleFailedStart();
            } catch (RuntimeException logConfigFailure) {
                java.util.logging.Handler console = new org.jboss.logmanager.handlers.ConsoleHandler(
                        new org.jboss.logmanager.formatters.PatternFormatter("%d %-5p [%c] %s%e%n"));
                console.setLevel(java.util.logging.Level.INFO);
                io.quarkus.bootstrap.logging.InitialConfigurator.DELAYED_HANDLER.setHandlers(new java.util.logging.Handler[] { console });
            }
            // This rethrows the original failure, not one from the recovery, once logging can show
            // it.
            throw e;
        }
        // Reached only after every task succeeded, because a failed start has already thrown.
        io.quarkus.bootstrap.runner.Timing.printStartupTime(getName(), "1.0-SNAPSHOT", "1.9.2.Final",
                "cdi, infinispan-client, resteasy-common", io.quarkus.runtime.configuration.ProfileManager.getActiveProfile(), false);
    }

    @Override
    protected void doStop() {
        // Nothing else is stopped here, so only what registered a shutdown task on the context is
        // shut down.
        STARTUP_CONTEXT.close();
    }

    @Override
    public String getName() {
        // This is the name printed with the startup time.
        return "decision-storage";
    }
}
