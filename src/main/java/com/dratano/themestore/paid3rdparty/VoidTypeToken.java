package com.dratano.themestore.paid3rdparty;

import com.google.gson.reflect.TypeToken;

 /**
 * Since we're using volley for our request queue, we do not use a normal response
 * object, because volley handles returning the object, here we simply want to make a request,
 * and check that the actual request was successful, we specify here that we don't care what is
 * returned to us.
 */
final class VoidTypeToken extends TypeToken<Void> {
}
