/*
 * Creates one MainThreadBus on the first call and returns that same instance afterwards.
 */
package com.zallavia.autophoto.otto;

public class BusProvider {
    private static MainThreadBus bus;
    public static MainThreadBus getInstance()
    {
        if(bus == null){
            bus = new MainThreadBus();
        }
        return bus;
    }
}
