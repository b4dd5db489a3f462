/*
 * A class with no members, so it holds no state and has nothing to run.
 */
package com.quanoto.cloud.mine.util;

public class GetMsmCodeUtil {
}
