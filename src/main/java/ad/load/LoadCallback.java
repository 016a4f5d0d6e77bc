package ad.load;

import java.util.List;

import sdk.data.model.AdInfo;
import sdk.util.error.AdError;

/**
 * The result of one ad request.
 */
public interface LoadCallback {

    /**
     * This receives the ads parsed from the response. onLoadFailure receives the reason the
     * request failed.
     */
    void onLoadSuccess(List<AdInfo> ads);

    void onLoadFailure(AdError error);
}
