// Stand-in for the Weibo SDK's Oauth2AccessToken: the app only declares a field of this type and
// never signs in to Weibo.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
}
