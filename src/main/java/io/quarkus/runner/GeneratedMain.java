/*
 * Delegates straight to Quarkus.run with the command-line arguments and holds no logic of its own.
 */
package io.quarkus.runner;

/**
 * The entry point of the runnable jar. Quarkus.run sets the JBoss log manager, loads
 * ApplicationImpl by name, starts it and waits until a signal or an exit stops it.
 */
public class GeneratedMain {

    public static void main(String[] args) {
        io.quarkus.runtime.Quarkus.run(args);
    }
}
