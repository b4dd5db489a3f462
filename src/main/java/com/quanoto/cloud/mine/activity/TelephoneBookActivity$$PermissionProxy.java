/*
 * Routes the result of a runtime permission request to the matching TelephoneBookActivity method,
 * chosen by request code. grant and denied each map codes 201, 202 and 203 to one handler.
 * rationale does nothing for any code, and needShowRationale always returns false. MPermissions
 * calls into it after the activity forwards its permission result.
 */
package com.quanoto.cloud.mine.activity;

import com.zhy.m.permission.PermissionProxy;

// GENERATED CODE Don't modify !
public class TelephoneBookActivity$$PermissionProxy implements PermissionProxy<com.quanoto.cloud.mine.activity.TelephoneBookActivity> {

        @Override
        public void grant(com.quanoto.cloud.mine.activity.TelephoneBookActivity source, int requestCode) {
            // The codes must equal the activity's request constants. Any code outside 201 to 203
            // falls to default, and no handler is called.
            switch (requestCode) {
            case 203: {
                source.requestContactReadSuccess();
                break;
            }

            case 202: {
                source.huiFu();
                break;
            }

            case 201: {
                source.requestTongBuSuccess();
                break;
            }

        default: break;
        }
    }

        @Override
        public void denied(com.quanoto.cloud.mine.activity.TelephoneBookActivity source, int requestCode) {
            // Each denied code has its own handler, but all three show the same settings prompt.
            switch (requestCode) {
            case 203: {
                source.requestContactReadFailed();
                break;
            }

            case 202: {
                source.requestContacthuiFuFailed();
                break;
            }

            case 201: {
                source.requestContactTongBuFailed();
                break;
            }

        default: break;
        }
    }

        @Override
        public void rationale(com.quanoto.cloud.mine.activity.TelephoneBookActivity source, int requestCode) {
            switch (requestCode) 
      {
        default:
          break;
      }
    }

        @Override
        public boolean needShowRationale(int requestCode) {
            // The switch has no cases, so false comes back for every request code.
            switch (requestCode) {
            default: break;
        }
        return false;
    }

}
