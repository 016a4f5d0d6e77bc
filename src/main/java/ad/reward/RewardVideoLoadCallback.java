/*
 * Bridges the loader's callback to a reward video ad: successes go to the task executor as a
 * LoadResultTask, and failures are reported straight to the load listener.
 */
package ad.reward;

import sdk.data.model.AdInfo;
import sdk.util.TaskExecutor;
import sdk.util.error.AdError;

import ad.load.LoadCallback;

import java.util.List;

public class RewardVideoLoadCallback implements LoadCallback {

    public final RewardVideoAdImpl impl;

    public RewardVideoLoadCallback(RewardVideoAdImpl impl) {
        this.impl = impl;
    }

    @Override
    public void onLoadSuccess(List<AdInfo> ads) {
        TaskExecutor.executor.submit(new LoadResultTask(impl, ads));
    }

    @Override
    public void onLoadFailure(AdError error) {
        RewardVideoAdImpl.notifyLoadFailed(impl, error);
    }
}
