/*
 * Shows a full-width dialog that celebrates a new relation. It loads the user's and the partner's
 * round avatars, takes the background and text colour from the intimate record found by
 * relationId, and plays an SVGA animation from the assets. Callers chain the setters before show,
 * because onUpdate reads content, both head URLs and relationId when it builds the views. show
 * installs the scale-bounce entry animation. The close button notifies the OnCloseListener and
 * dismisses, and dismiss clears svgaView so that a late parse result is dropped.
 */
package com.vellara.app.common;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garradex.miya.service.app.PathData;
import com.garradex.miya.service.intimate.IIntimateService;
import com.kerry.image.loader.ImageLoader;
import com.logging.api.core.Logger;
import com.vellara.app.R;
import com.vellara.app.common.util.ColorParser;
import com.vellara.app.widgets.dialog.DialogHelper;
import com.vellara.app.widgets.dialog.ShowDialog;
import com.vellara.app.widgets.dialog.anim.DialogAnimator;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dalvenix.core.service.ServiceCenter;

import proto.nano.IntimateProto;

public final class FriendSuccessDialog
  extends ShowDialog
{
  /**
   * This listener is optional. When it is null at construction, relationId is set to 0, and the
   * close button skips it.
   */
  private FriendSuccessDialog.OnCloseListener callback;
  private CharSequence content;
  private String partnerHeadUrl;
  /**
   * Lookup key passed to IIntimateService.getIntimateByRelationId; if no record is found, the
   * bundled background is used.
   */
  private int relationId;
  /**
   * Set in onUpdate and cleared in dismiss; the parse callback reads it, so a parse that finishes
   * after dismissal is not applied.
   */
  private SVGAImageView svgaView;
  private String userHeadUrl;
  
  public FriendSuccessDialog(Context context, FriendSuccessDialog.OnCloseListener listener)
  {
    super(context);
    this.callback = listener;
    if (this.callback == null) {
      this.relationId = 0;
    }
  }
  
  /**
   * Each show gets a new ScaleBounceAnimation instance.
   */
  private final DialogAnimator createScaleAnimator()
  {
    return (DialogAnimator)new ScaleBounceAnimation();
  }
  
  public void dismiss()
  {
    SVGAImageView localSVGAImageView = this.svgaView;
    if (localSVGAImageView != null)
    {
      if (localSVGAImageView != null) {
        localSVGAImageView.clearAnimation();
      }
      // Once this is null, onComplete returns early if parsing finishes after the dialog has
      // closed.
      this.svgaView = ((SVGAImageView)null);
    }
    super.dismiss();
  }
  
  public int getLayoutResId()
  {
    return R.layout.friend_success_dialog;
  }
  
  public void onUpdate(DialogHelper helper)
  {
    widthScale(1.0F);
    ImageView userImage = (ImageView)helper.getView(R.id.user_img);
    ImageView intimateImage = (ImageView)helper.getView(R.id.intimate_img);
    ImageView intimateBg = (ImageView)helper.getView(R.id.intimate_bg);
    this.svgaView = ((SVGAImageView)helper.getView(R.id.svgaIv));
    ImageLoader.getInstance().loadCircleImage(userImage, PathData.getHeadImgUrl(this.userHeadUrl, 0), com.vellara.skin.R.drawable.skin_ic_default_round_dark_placeholder);
    ImageLoader.getInstance().loadCircleImage(intimateImage, PathData.getHeadImgUrl(this.partnerHeadUrl, 0), com.vellara.skin.R.drawable.skin_ic_default_round_dark_placeholder);
    // When this is null, the text keeps the layout colour and the background falls back to
    // intimate_success_bg.
    IntimateProto.IntimateInfo intimateInfo = ((IIntimateService)ServiceCenter.get(IIntimateService.class)).getIntimateByRelationId(this.relationId);
    if (intimateInfo != null)
    {
      // The record's bgImage path is turned into a CDN URL, and the bundled background is passed
      // as the fallback drawable.
      String ossCdnUrl = PathData.getOssCdnUrl(intimateInfo.bgImage);
      ImageLoader.getInstance().loadImage(intimateBg, ossCdnUrl, com.vellara.skin.R.drawable.intimate_success_bg);
      TextView contentView = (TextView)helper.getView(R.id.tvContent);
      String color = intimateInfo.textColor;
      // A missing text colour defaults to white before it is parsed.
      if (color == null) {
        color = "#FFFFFF";
      }
      contentView.setTextColor(ColorParser.parseColor(color));
    }
    else
    {
      intimateBg.setImageResource(com.vellara.skin.R.drawable.intimate_success_bg);
    }
    View textView = helper.getView(R.id.tvContent);
    ((TextView)textView).setText(this.content);
    Context applicationContext = getContext().getApplicationContext();
    // Parsing uses the application context rather than the dialog's, and the result comes back
    // through the callback below.
    new SVGAParser(applicationContext).a("intimate_success_dialog_anim.svga", new SVGAParser.ParseCompletion()
    {
      public void onComplete(SVGAVideoEntity videoItem)
      {
        // Returns without effect if the dialog was dismissed while parsing.
        if (FriendSuccessDialog.this.svgaView == null) {
          return;
        }
        SVGAImageView view = FriendSuccessDialog.this.svgaView;
        if (view != null) {
          view.setVideoItem(videoItem);
        }
        view = FriendSuccessDialog.this.svgaView;
        if (view != null) {
          // Once the parsed entity is set on the view, c is called on the same view, which is
          // checked for null again.
          view.c();
        }
      }
      
      // A parse failure is only logged, and the dialog stays open without the animation.
      public void onError()
      {
        Logger.error("FriendSuccessDialog", "decodeFromAssets error!");
      }
    });
    helper.setOnClickListener(R.id.bt_close, (View.OnClickListener)new View.OnClickListener()
    {
      public final void onClick(View view)
      {
        // The listener runs before dismiss, while the dialog is still showing.
        if (FriendSuccessDialog.this.callback != null)
        {
          FriendSuccessDialog.OnCloseListener listener = FriendSuccessDialog.this.callback;
          if (listener != null) {
            listener.onClose();
          }
        }
        dismiss();
      }
    });
  }
  
  public void show()
  {
    // The animator is set before super.show so that it applies to this showing.
    showAnim(createScaleAnimator());
    super.show();
  }
  
  /**
   * The setters return this so they can be chained, and their values take effect in the next
   * onUpdate.
   */
  public final FriendSuccessDialog setContent(CharSequence content)
  {
    this.content = content;
    return this;
  }
  
  public final FriendSuccessDialog setPartnerHeadUrl(String partnerHeadUrl)
  {
    this.partnerHeadUrl = partnerHeadUrl;
    return this;
  }
  
  public final FriendSuccessDialog setRelationId(int relationId)
  {
    this.relationId = relationId;
    return this;
  }
  
  public final FriendSuccessDialog setUserHeadUrl(String userHeadUrl)
  {
    this.userHeadUrl = userHeadUrl;
    return this;
  }
  
  public static abstract interface OnCloseListener
  {
    public abstract void onClose();
  }
}
