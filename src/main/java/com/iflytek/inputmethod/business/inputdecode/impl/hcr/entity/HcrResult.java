package com.iflytek.inputmethod.business.inputdecode.impl.hcr.entity;

/**
 * One handwriting candidate and the engine that produced it (local unless set).
 */
public class HcrResult
{
    private String result;
    private SourceType sourceType = SourceType.LOCAL;

    public String getResult() { return result; }
    public void setResult(String result) { this.result = result; }
    public SourceType getSourceType() { return sourceType; }
    public void setSourceType(SourceType sourceType) { this.sourceType = sourceType; }

    @Override
    public String toString()
    {
        return result;
    }
}
