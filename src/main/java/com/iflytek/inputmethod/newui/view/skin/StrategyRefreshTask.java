/*
 * Runs the strategy's synchronized switchStrategy as a work task, off the caller's thread.
 */
package com.iflytek.inputmethod.newui.view.skin;

import com.iflytek.thread.WorkTask;

final class StrategyRefreshTask extends WorkTask {
    final CommonSymbolDataStrategy strategy;

    StrategyRefreshTask(CommonSymbolDataStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    protected void execute() {
        strategy.switchStrategy();
    }
}
