// Stand-in for ShareSDK's onekeyshare CustomerLogo as customised for the app: a share-panel
// entry whose type tells utils.ShareUtil which action a tapped view stands for.
package cn.sharesdk.onekeyshare;

/**
 * Set as a view's tag; ShareUtil.onClick reads {@link #type}.
 */
public class CustomerLogo {

    /** The share targets ShareUtil handles. */
    public enum Type {
        FRIEND, FRIEND_CIRCLE, COPY, ERWEIMA
    }

    public Type type;
}
