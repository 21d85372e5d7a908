package com.britelio.mtmc;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.IOException;

import stubserver.StubServer;

/**
 * Starts one stub server per test JVM on a free 127.0.0.1 port and points the app at it before any
 * application class loads; the server (and Gson, its data) stays outside Robolectric's sandbox, so
 * the tests and the runner share it.
 */
public class StubTestRunner extends RobolectricTestRunner {

    public static final StubServer SERVER = new StubServer();

    static {
        try {
            SERVER.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("mtmc.base_url", SERVER.baseUrl());
    }

    public StubTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass(StubTestRunner.class.getName())
                .doNotAcquirePackage("stubserver")
                .doNotAcquirePackage("com.google.gson")
                .build();
    }
}
