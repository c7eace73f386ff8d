/*
 * Generated ButterKnife binding for RoomRightToolEntranceView. The constructor looks up the four
 * annotated views by id in the source view, assigns them to the target's fields, and fails if any
 * is missing or has the wrong type. unbind clears those fields and then refuses to run a second
 * time.
 */
package com.vellara.app.room.activitys.dyactivityentrance;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellara.app.modules.room.R;

public class RoomRightToolEntranceView_ViewBinding implements Unbinder {
  private RoomRightToolEntranceView target;

  public RoomRightToolEntranceView_ViewBinding(RoomRightToolEntranceView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not the given type; the
    // quoted field description appears in that error.
    target.vote_image = Utils.findRequiredViewAsType(source, R.id.vote, "field 'vote_image'", ImageView.class);
    target.lltEggAnim = Utils.findRequiredViewAsType(source, R.id.llt_egg_iv, "field 'lltEggAnim'", LinearLayout.class);
    target.mEggHitting = Utils.findRequiredViewAsType(source, R.id.room_egg_hitting, "field 'mEggHitting'", TextView.class);
    target.mIvEggOrigin = Utils.findRequiredViewAsType(source, R.id.egg_iv, "field 'mIvEggOrigin'", ImageView.class);
  }

  @Override
  public void unbind() {
    RoomRightToolEntranceView target = this.target;
    // The target is cleared on the first unbind, so a second call throws instead of nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vote_image = null;
    target.lltEggAnim = null;
    target.mEggHitting = null;
    target.mIvEggOrigin = null;
  }
}
