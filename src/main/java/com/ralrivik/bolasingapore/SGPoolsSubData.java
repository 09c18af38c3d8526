/*
 * Holds one selection's number, name, status and current and opening odds.
 */
package com.ralrivik.bolasingapore;

public class SGPoolsSubData {
    public String SelectionNo;
    public String SelectionName;
    public Float Odds;
    public Float OddsOpening;
    public String SelectionStatus;
}
