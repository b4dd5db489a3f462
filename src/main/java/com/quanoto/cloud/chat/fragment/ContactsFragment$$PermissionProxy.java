/*
 * Routes permission results for request code 201 to ContactsFragment. A grant calls
 * onPermissionOk, a denial calls onPermissionRefuse, and any other code is ignored. Rationale is
 * never requested.
 */
package com.quanoto.cloud.chat.fragment;

import com.zhy.m.permission.PermissionProxy;

public class ContactsFragment$$PermissionProxy implements PermissionProxy<ContactsFragment> {

  @Override
  public void grant(ContactsFragment source, int requestCode) {
    switch (requestCode){
      case 201:
        source.onPermissionOk();
        break;
    }
  }

  @Override
  public void denied(ContactsFragment source, int requestCode) {
    switch (requestCode){
      case 201:
        source.onPermissionRefuse();
        break;
    }
  }

  @Override
  public void rationale(ContactsFragment source, int requestCode) {
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    return false;
  }
}
