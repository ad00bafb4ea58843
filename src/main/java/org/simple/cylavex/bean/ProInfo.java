package org.simple.cylavex.bean;

/**
 * A province entry of the lists ChinaAppliction keeps (proListDate, proListDate_No1).
 */
public class ProInfo {
}
