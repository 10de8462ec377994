/*
 * Supplies the onCreateDialog body for DialogActivity. When the args Bundle carries both a
 * permission array and a request code under the two DUIA keys, it builds a PermissionExplainDialog
 * from them. Otherwise it falls back to the activity's twin method, which reaches Activity's own
 * onCreateDialog.
 */
package com.evdanix.video;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.evdanix.permission_pop.library.PermissionExplainDialog;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

class DialogActivity$_lancet {
  private DialogActivity$_lancet() {
  }

  @Insert(mayCreateSuper = true, value = "onCreateDialog")
  @TargetClass(scope = Scope.DIRECT, value = "android.app.Activity")
  @Nullable
  static Dialog com_evdanix_permission_pop_library_HookList_onCreateDialogHook(final DialogActivity _this,
      int id, Bundle args) {
    String[] permissions;
    int requestCode;
    Dialog dialog;
    // Both keys must be present. With null args, or with either key absent, the dialog comes from
    // the fallback branch.
    if(args!=null&&args.containsKey("DUIA_KEY_PERMISSIONS")&&args.containsKey("DUIA_KEY_REQUEST_CODE")) {
      permissions = args.getStringArray("DUIA_KEY_PERMISSIONS");
      requestCode = args.getInt("DUIA_KEY_REQUEST_CODE");
      dialog = new PermissionExplainDialog(_this,permissions,requestCode);
      Log.d("requestPermissionsProxy", "onCreateDialog ApplyPermissionExplainDialog newInstance by Activity.");
    }
    else {
      Log.d("requestPermissionsProxy", "onCreateDialog call the super.");
      dialog = _this.onCreateDialog$___twin___(id, args);
    }
    return dialog;
  }
}
