package com.elvator.wallpapers.testing;

import org.junit.rules.ExternalResource;

import java.io.File;

import app.net.core.ApiConfig;
import appserver.AppServer;

/** For each test, the replacement app server on its shipped data and a free port, with the app pointed at it. */
public final class ReplacementServer extends ExternalResource {

    private AppServer server;

    @Override
    protected void before() throws Throwable {
        server = new AppServer(new File("stubs/appserver/data.json"));
        System.setProperty(ApiConfig.HOST_PROPERTY, "http://127.0.0.1:" + server.start(0) + "/");
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty(ApiConfig.HOST_PROPERTY);
    }
}
