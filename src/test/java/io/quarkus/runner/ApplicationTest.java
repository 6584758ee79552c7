/*
 * Drives the whole startup and shutdown of ApplicationImpl, with the tests in a fixed order
 * because the last one stops the shared application. The Observer records every event that the
 * container delivers to it, which is how the lifecycle test sees startup and shutdown. The other
 * tests read published values back from the static startup context by their keys.
 */
package io.quarkus.runner;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.jboss.logmanager.Level;
import org.jboss.resteasy.spi.InjectorFactory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import io.quarkus.arc.Components;
import io.quarkus.arc.ComponentsProvider;
import io.quarkus.arc.InjectableObserverMethod;
import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.arc.runtime.LifecycleEventRunner;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ShutdownEvent;
import io.quarkus.runtime.StartupEvent;

/**
 * Starts the application once, as Quarkus.run starts it, with the configuration in the test's
 * application.properties, and stops it in the last test.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ApplicationTest {

    static final ApplicationImpl APPLICATION = new ApplicationImpl();

    @BeforeAll
    static void start() {
        // Static init has already run, so this runs the runtime tasks.
        APPLICATION.start(new String[0]);
    }

    @Test
    @Order(1)
    void loggingTaskPutsTheConfiguredLevelsInForce() {
        // This depends on the test's application.properties setting this category to DEBUG.
        // getLevel returns only a level set on the logger itself, not an inherited one.
        assertSame(Level.DEBUG, Logger.getLogger("io.quarkus.runner").getLevel());
    }

    @Test
    @Order(2)
    @SuppressWarnings("unchecked")
    void resteasyInjectorFactoryConstructsThroughTheBeanContainer() throws Exception {
        // The cast fails if anything other than a RuntimeValue is stored under proxykey77.
        InjectorFactory factory = ((RuntimeValue<InjectorFactory>) ApplicationImpl.STARTUP_CONTEXT.getValue("proxykey77")).getValue();
        BeanContainer container = (BeanContainer) ApplicationImpl.STARTUP_CONTEXT.getValue("proxykey69");
        // A plain constructor call would yield a new object that could never be the same one.
        // assertSame passes only if construction went through the bean container's Singleton
        // runner.
        Object constructed = factory.createConstructor(LifecycleEventRunner.class.getConstructor(), null).construct(false);
        assertSame(container.instance(LifecycleEventRunner.class), constructed);
    }

    @Test
    @Order(3)
    void lifecycleTaskFiresStartupAtStartAndShutdownAtStopWhichLogsNoError() {
        // Startup must have fired during start, and shutdown must not have fired yet, because stop
        // comes only below.
        assertTrue(Observer.EVENTS.stream().anyMatch(StartupEvent.class::isInstance));
        assertFalse(Observer.EVENTS.stream().anyMatch(ShutdownEvent.class::isInstance));
        List<LogRecord> records = new CopyOnWriteArrayList<>();
        // The handler is added to the root logger before stop so it sees the stop messages, and it
        // is never removed.
        Logger.getLogger("").addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                records.add(record);
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        // This stops the shared application, which is why this test is ordered last.
        APPLICATION.stop();
        assertTrue(Observer.EVENTS.stream().anyMatch(ShutdownEvent.class::isInstance));
        // The stop message is found by its text.
        assertTrue(records.stream().anyMatch(record -> record.getMessage().contains("stopped in")));
        // Any record at ERROR or above, from any logger, fails the test.
        assertTrue(records.stream().noneMatch(record -> record.getLevel().intValue() >= Level.ERROR.intValue()));
    }

    /** An observer of every event, registered with ArC beside the application's beans. */
    public static class Observer implements ComponentsProvider, InjectableObserverMethod<Object> {

        /**
         * Copy-on-write, so the list can be streamed while events are still being added.
         */
        static final List<Object> EVENTS = new CopyOnWriteArrayList<>();

        @Override
        public Components getComponents() {
            // Registers only this observer and no beans.
            return new Components(List.of(), List.of(this), List.of(), Map.of());
        }

        @Override
        public Class<?> getBeanClass() {
            return Observer.class;
        }

        @Override
        public Type getObservedType() {
            // The observed type is Object, so every event the container fires matches.
            return Object.class;
        }

        @Override
        public String getDeclaringBeanIdentifier() {
            // There is no declaring bean, because this observer is not a method of any registered
            // bean.
            return null;
        }

        @Override
        public void notify(Object event) {
            // Events are kept for the whole run, since nothing clears the list.
            EVENTS.add(event);
        }
    }
}
