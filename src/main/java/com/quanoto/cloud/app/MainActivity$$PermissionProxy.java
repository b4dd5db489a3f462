/*
 * Routes MainActivity's permission results by request code: 201 leads to the contact backup or its
 * failure dialog, and 202 leads to the media backup or its failure dialog.
 */
package com.quanoto.cloud.app;

import com.zhy.m.permission.PermissionProxy;

/**
 *  {@link MainActivity} permission proxy interface
 *
 */
// Generated code. Do not modify!
public class MainActivity$$PermissionProxy implements PermissionProxy<MainActivity> {
    @Override
    public boolean needShowRationale(int requestCode) {
        // Answers false for every code, so no rationale step is asked for and rationale() stays
        // empty.
        return false;
    }

    @Override
    public void rationale(MainActivity source, int requestCode) {
    }

    @Override
    public void grant(MainActivity source, int requestCode) {
        // Codes not matching MainActivity's request constants are ignored.
        switch(requestCode) {
        case 201:
            source.backContact();
            break;
        case 202:
            source.backSDcard();
            break;
        }
    }

    @Override
    public void denied(MainActivity source, int requestCode) {
        switch(requestCode) {
        case 201:
            source.requestContacthuiFuFailed();
            break;
        case 202:
            source.requestSDCardFailed();
            break;
        }
    }
}
