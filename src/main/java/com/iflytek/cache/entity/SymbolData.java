package com.iflytek.cache.entity;

/**
 * A symbol in the table of all used symbols, with how often it was input, its score and cursor offset.
 */
public class SymbolData extends CacheData {
    private int inputCount;
    private int score;
    private int offset;

    public int getInputCount() {
        return inputCount;
    }

    public void setInputCount(int inputCount) {
        this.inputCount = inputCount;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
