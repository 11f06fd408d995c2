/*
 * Stand-in for the market's in-app billing service, which lives outside this project. It answers
 * every request with RESULT_BILLING_UNAVAILABLE and never sends a purchase or any broadcast, so
 * the game stays unpaid. Under Robolectric the tests' Application registers its binder for the
 * billing bind intent (stubs/test/java/dk/lantevik/aircontrol/TestAirControlApplication.java).
 */
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import crypto.IMarketBilling;
import dk.lantevik.aircontrol.inapppurchase.Consts;

public class MarketBillingService extends Service {
    private final IMarketBilling.Stub binder = new IMarketBilling.Stub() {
        @Override
        public Bundle sendBillingRequest(Bundle request) {
            Bundle response = new Bundle();
            response.putInt("RESPONSE_CODE", Consts.ResponseCode.RESULT_BILLING_UNAVAILABLE.ordinal());
            return response;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
