package com.activity.wxgd.uip;

/**
 * Told once per payment how it ended: the pay channel's name, its raw result and its result
 * status code.
 */
public interface Uipayment {
    /**
     * payName names the channel, as "wx" does in the pay broadcast. code is kept as text.
     */
    void Pay(String payName, String result, String code);
}
