/*
 * A run is in exactly one of three states: running, failed or succeeded.
 */
package com.raltafen.hubble.dataquality.config;

/**
 * 任务状态信息(对应springbatch)
 *
 */
public enum BatchStatus {
    RUNNING,
    FAILED,
    SUCCEEDED
}
