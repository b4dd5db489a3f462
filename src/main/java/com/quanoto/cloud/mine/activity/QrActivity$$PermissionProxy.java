/*
 * Routes permission results for QrActivity by request code: 1003 leads to saveToSDCard when
 * granted and to saveFail when denied, while other codes do nothing. No rationale is ever shown,
 * since needShowRationale returns false for every code.
 */
package com.quanoto.cloud.mine.activity;

import com.zhy.m.permission.PermissionProxy;

public class QrActivity$$PermissionProxy implements PermissionProxy<QrActivity> {
  @Override
  public void grant(QrActivity source, int requestCode) {
    switch (requestCode) {
      case 1003:
      source.saveToSDCard();
      break;
      default:
      break;
    }
  }

  @Override
  public void denied(QrActivity source, int requestCode) {
    switch (requestCode) {
      case 1003:
      source.saveFail();
      break;
      default:
      break;
    }
  }

  @Override
  public void rationale(QrActivity source, int requestCode) {
    switch (requestCode) {
      case 1003:
      break;
      default:
      break;
    }
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    switch (requestCode) {
      case 1003:
      default:
      return false;
    }
  }
}
