// Stand-in for the Play billing helper's result: a billing response code, 0 for success.
package com.cyrinor.sdk.util.googlepaylib.googlepay;

public class IabResult {

    private final int response;

    public IabResult(int response) {
        this.response = response;
    }

    public int getResponse() {
        return response;
    }

    public boolean isSuccess() {
        return response == 0;
    }
}
