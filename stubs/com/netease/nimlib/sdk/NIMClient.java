// Stand-in for the NetEase IM SDK (com.netease.nimlib; IM service with native code, only an ancient
// version served): no IM server is reached. Every service is a plain one: a request is taken and never
// completes (its callback is not called), a query finds nothing, and an observer hears nothing.
package com.netease.nimlib.sdk;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class NIMClient {
    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(),
                new Class<?>[] {service, AbortableFuture.class}, (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    switch (method.getName()) {
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "toString":
                            return "NIMClient stand-in " + service.getSimpleName();
                    }
                    if (InvocationFuture.class.isAssignableFrom(type)) {
                        return proxy; // a request: this same object is its never-completing future
                    }
                    if (type == List.class) {
                        return new ArrayList<>();
                    }
                    if (type == int.class) {
                        return 0;
                    }
                    // abort() and boolean queries get false here, and setCallback, being void,
                    // drops its callback, whereas the SDK's futures deliver the server's answer.
                    return type == boolean.class ? Boolean.FALSE : null;
                });
    }
}
