/*
 * Builds parcels by hand in the layout each SDK type reads, reads them with the type's CREATOR
 * and, through roundTrip, checks that writing the result back gives the same bytes, so reading and
 * writing agree field by field. versioned and header wrap values in the SDK's version header,
 * parcel writes them bare, and write maps each Java value to the matching Parcel call, with Named
 * marking a nested object written with its class name. Further tests read one parcel twice to
 * compare equals and hashCode, call host services through binder proxies so arguments and replies
 * cross parcels, and inspect the install prompt view.
 */
package com.zenralia.ambient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenralia.ambient.analytics.Event;
import com.zenralia.ambient.analytics.IAnalyticsService;
import com.zenralia.ambient.auth.AuthTokenImpl;
import com.zenralia.ambient.auth.IAuthenticationProvider;
import com.zenralia.ambient.auth.UserInfoImpl;
import com.zenralia.ambient.camera.Effect;
import com.zenralia.ambient.camera.PhotoSettings;
import com.zenralia.ambient.camera.Plugin;
import com.zenralia.ambient.camera.PluginSettings;
import com.zenralia.ambient.camera.VideoSettings;
import com.zenralia.ambient.common.CyanogenAmbientUtil;
import com.zenralia.ambient.common.UpdateViewHelper;
import com.zenralia.ambient.core.AmbientClientService;
import com.zenralia.ambient.core.analytics.AnalyticsServiceV2;
import com.zenralia.ambient.core.auth.AuthenticationService;
import com.zenralia.ambient.deeplink.DeepLink;
import com.zenralia.ambient.deeplink.DeepLinkPluginComponentInfo;
import com.zenralia.ambient.deeplink.DeepLinkPluginComponents;
import com.zenralia.ambient.deeplink.applicationtype.DeepLinkApplicationType;
import com.zenralia.ambient.deeplink.linkcontent.DeepLinkContentType;
import com.zenralia.ambient.discovery.nudge.DialogNudge;
import com.zenralia.ambient.discovery.nudge.NotificationNudge;
import com.zenralia.ambient.discovery.nudge.Nudge;
import com.zenralia.ambient.incall.extension.CreditBalance;
import com.zenralia.ambient.incall.extension.CreditInfo;
import com.zenralia.ambient.incall.extension.GetCreditInfoResult;
import com.zenralia.ambient.incall.extension.HintTextResult;
import com.zenralia.ambient.incall.extension.InCallContactInfo;
import com.zenralia.ambient.incall.extension.StartCallRequest;
import com.zenralia.ambient.incall.extension.SubscriptionInfo;
import com.zenralia.ambient.incall.util.InCallProviderInfo;
import com.zenralia.ambient.internal.ParcelableHelpers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.Serializable;

/**
 * The SDK's parcelable data types (jobs L1-L9, K11) and its install prompt (K9).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkDataTypesTest {

    @Test
    public void dataTypesRoundTripThroughParcel() {
        // camera
        Plugin plugin = roundTrip(Plugin.CREATOR, versioned(1, 7L, "com.example.camera", 3, 1));
        PhotoSettings photo = (PhotoSettings) roundTrip(PhotoSettings.CREATOR, versioned(0, 640, 480));
        VideoSettings video = (VideoSettings) roundTrip(VideoSettings.CREATOR, versioned(0, 5));
        // Named writes photo and video with their class names, the form PluginSettings reads
        // nested settings in.
        roundTrip(PluginSettings.CREATOR, versioned(0, new Named(photo), new Named(video), 1));
        Effect effect = roundTrip(Effect.CREATOR,
                versioned(0, 1L, 2L, new Named(plugin), "name", "icon", "share", "apply", 0, 4));
        // Of the two longs written, the second, 2L, is what getUniqueId returns.
        assertEquals(2L, effect.getUniqueId());

        // deep links; an enum in an Intent must not claim to carry file descriptors
        DeepLinkPluginComponentInfo info = roundTrip(DeepLinkPluginComponentInfo.CREATOR,
                parcel("com.example/com.example.Notes", "com.example.notes"));
        roundTrip(DeepLinkPluginComponents.CREATOR, parcel(new Parcelable[]{info}, 0));
        // The Intent, the two enums and the Uri are Parcelable, so write has each of them write
        // itself in place.
        DeepLink link = roundTrip(DeepLink.CREATOR, parcel(new Intent("com.example.VIEW"), 1, 2,
                "com.example", DeepLinkContentType.EVENT, "Notes", DeepLinkApplicationType.TASK,
                Uri.parse("content://com.example/notes/1"), (byte) 1));
        assertEquals(DeepLinkApplicationType.TASK, link.getApplicationType());
        // Putting the enums as Parcelable extras makes the bundle ask each of them for
        // describeContents when hasFileDescriptors runs.
        assertFalse(new Intent().putExtra("type", (Parcelable) DeepLinkApplicationType.TASK)
                .putExtra("content", (Parcelable) DeepLinkContentType.EVENT).hasFileDescriptors());

        // nudges, picked by their leading type
        NotificationNudge.Button notificationButton =
                roundTrip(NotificationNudge.Button.CREATOR, versioned(0, "Open", null));
        // The leading int, written before the version header, picks the subtype in Nudge.CREATOR:
        // 0 gives a NotificationNudge, and 1 below gives a DialogNudge.
        Parcel notification = parcel(0);
        // Every null here is written as a null string by write, whatever field it fills.
        header(notification, 0, "n1", 1, "Title", "Message", "Sub", "key", 5L, "com.example", 9L,
                null, null, 7, null, new Parcelable[]{notificationButton}, null);
        assertTrue(roundTrip(Nudge.CREATOR, notification) instanceof NotificationNudge);
        DialogNudge.Button dialogButton = roundTrip(DialogNudge.Button.CREATOR, versioned(0, "OK", -1, null));
        Parcel dialog = parcel(1);
        header(dialog, 0, "d1", 2, "Title", "Message", null, null, 5L, "com.example", -1L,
                null, null, null, DialogNudge.SubheadPosition.BOTTOM, new int[]{-1},
                new Parcelable[]{dialogButton});
        assertEquals(Nudge.Type.PERSISTENT, roundTrip(Nudge.CREATOR, dialog).getType());

        // in-call extension types
        CreditBalance balance = roundTrip(CreditBalance.CREATOR, versioned(0, 12.5, "EUR"));
        SubscriptionInfo subscription = roundTrip(SubscriptionInfo.CREATOR, versioned(0, "DE"));
        CreditInfo credit = roundTrip(CreditInfo.CREATOR, versioned(0, 1, balance, 1, subscription));
        // The balance read inside CreditInfo is a separate object, so this holds only because
        // CreditBalance compares by value.
        assertEquals(balance, credit.balance);
        roundTrip(GetCreditInfoResult.CREATOR, versioned(0, 0, 1, credit));
        assertEquals("hint", roundTrip(HintTextResult.CREATOR, versioned(0, 0, 1, "hint", 0))
                .getNoCreditOrSubscriptionHint());
        roundTrip(InCallContactInfo.CREATOR, versioned(0, "Ann", "+4912345", "content://contacts/1"));
        roundTrip(StartCallRequest.CREATOR, versioned(0, "tel:12345", "dialer", 2, 0));
        roundTrip(InCallProviderInfo.CREATOR, versioned(0, "Title", "Summary", "com.example.voip",
                "One", "Two", "com.example", "handle", 1, 2, 3, 4, 5, 6, 7,
                "Subscribe", "Credits", "com.example/.Nudge", "com.example.dep", "T9", 8, 9, 10, 11));

        // auth token, and a newer writer's extra field skipped by the version header
        Parcel token = versioned(2, "secret", "field of version 2");
        token.writeInt(99);
        token.setDataPosition(0);
        // The reader stops at the end the header recorded, skipping the unknown version-2 string,
        // so the next int read is 99.
        assertEquals("secret", AuthTokenImpl.CREATOR.createFromParcel(token).getToken());
        assertEquals(99, token.readInt());
        roundTrip(AuthTokenImpl.CREATOR, versioned(1, "secret"));
        // The two Byte values go out through writeByte, ahead of the strings.
        roundTrip(UserInfoImpl.CREATOR, versioned(1, (byte) 1, (byte) 0, "ann@example.com", null, "Ann", "u1"));

        // events built from a builder keep their own fields
        Event.Builder builder = new Event.Builder("store", "open").addField("s", "x").addField("l", 1L)
                .addField("i", 2).addField("f", 1.5f).addField("d", 2.5).addField("b", true);
        Event event = builder.build();
        // Added after build; the event already built must not see it.
        builder.addField("later", "y");
        Parcel parcel = Parcel.obtain();
        event.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Event copy = Event.CREATOR.createFromParcel(parcel);
        assertEquals("open", copy.getAction());
        assertEquals(event.getTimeStamp(), copy.getTimeStamp());
        assertEquals(event.getCustomFields(), copy.getCustomFields());
        assertEquals(6, copy.getCustomFields().size());
        // The builder now holds seven fields, so a second build differs from the first event,
        // which kept its six.
        assertNotEquals(event.getCustomFields(), builder.build().getCustomFields());
    }

    @Test
    public void equalLinksAndNudgesHashAlikeBothWays() {
        sameHash(DeepLink.CREATOR, parcel(new Intent("com.example.VIEW"), 1, 2, "com.example",
                DeepLinkContentType.EVENT, "Notes", DeepLinkApplicationType.TASK,
                Uri.parse("content://com.example/notes/1"), (byte) 1));
        Nudge plain = sameHash(Nudge.CREATOR, notification(null));
        Nudge icon = sameHash(Nudge.CREATOR,
                notification(new Named(Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888))));
        // Checked both ways, so neither side's equals ignores the icon.
        assertFalse(plain.equals(icon) || icon.equals(plain));
    }

    /** Reads the parcel twice: the two copies are equal and have one hash code. */
    private static <T> T sameHash(Parcelable.Creator<T> creator, Parcel in) {
        // Rewound before each read because the parcel ends positioned after its last write.
        in.setDataPosition(0);
        T one = creator.createFromParcel(in);
        in.setDataPosition(0);
        T two = creator.createFromParcel(in);
        assertEquals(one, two);
        assertEquals(one.hashCode(), two.hashCode());
        return one;
    }

    /**
     * The notification layout of the round-trip test, but with no buttons and an optional icon
     * written through writeParcelable.
     */
    private static Parcel notification(Named icon) {
        Parcel p = parcel(0);
        header(p, 0, "n1", 1, "Title", "Message", "Sub", "key", 5L, "com.example", 9L,
                null, null, 7, icon, new Parcelable[0], null);
        return p;
    }

    @Test
    public void hostInterfacesCarryCallsThroughParcels() throws Exception {
        AmbientClientService host = new AmbientClientService();
        // The returned token is the key under which host records the package named in the call.
        IBinder token = IAmbientClientService.Stub.asInterface(remote(host))
                .createToken(1030400, "com.example", new String[]{"AnalyticsApi"}, new Binder());
        assertEquals("com.example", host.tokens.get(token));

        AnalyticsServiceV2 analytics = new AnalyticsServiceV2();
        Event event = new Event.Builder("store", "open").addField("n", 1).build();
        // sendEvent answers 0 here, and the event and install id are appended to the service's
        // lists.
        assertEquals(0, IAnalyticsService.Stub.asInterface(remote(analytics)).sendEvent(token, event, "install-id"));
        assertEquals(event.getCustomFields(), analytics.events.get(0).getCustomFields());
        assertEquals("install-id", analytics.installIds.get(0));

        AuthenticationService auth = new AuthenticationService();
        // Maps an account name to the token value getToken hands back.
        auth.accounts.put("ann", "secret");
        Bundle extras = new Bundle();
        extras.putString("calling_package_name", "com.example");
        Bundle reply = IAuthenticationProvider.Stub.asInterface(remote(auth)).getToken(token, "ann", "scope", extras);
        // The reply unparcels lazily; without the SDK's class loader the bundle could not create
        // the AuthTokenImpl inside it.
        reply.setClassLoader(AuthTokenImpl.class.getClassLoader());
        assertEquals("secret", ((AuthTokenImpl) reply.getParcelable("AuthToken")).getToken());
    }

    /** A binder in front of the stub that is not the stub, so callers go through the proxy. */
    private static IBinder remote(final Binder stub) {
        // A plain Binder has no local interface attached, so asInterface returns a proxy and every
        // call is marshalled into parcels and passed to the stub's transact.
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return stub.transact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void updateViewAsksToInstallOrUpdate() {
        Application app = RuntimeEnvironment.getApplication();
        // MISSING selects the install message and install button title.
        View view = UpdateViewHelper.buildView(app, CyanogenAmbientUtil.MISSING);
        TextView msg = (TextView) view.findViewById(R.id.content_msg);
        Button button = (Button) view.findViewById(R.id.content_button);
        assertEquals(app.getString(R.string.install_ambient_msg), msg.getText().toString());
        assertEquals(app.getString(R.string.install_button_title), button.getText().toString());
        // VERSION_UPDATE_REQUIRED maps to the update message's resource id instead.
        assertEquals(R.string.update_ambient_msg, UpdateViewHelper.getMsgLabel(CyanogenAmbientUtil.VERSION_UPDATE_REQUIRED));
        // false hides both the message and the button.
        UpdateViewHelper.toggleElements(view, false);
        assertEquals(View.GONE, msg.getVisibility());
        assertEquals(View.GONE, button.getVisibility());
    }

    /** Reads the parcel, writes the object again and checks that the bytes are the same. */
    private static <T extends Parcelable> T roundTrip(Parcelable.Creator<T> creator, Parcel in) {
        // Snapshot of the input bytes, compared with what the object writes back.
        byte[] bytes = in.marshall();
        in.setDataPosition(0);
        T value = creator.createFromParcel(in);
        // The reader must consume exactly the bytes written, no fewer.
        assertEquals(in.dataSize(), in.dataPosition());
        Parcel out = Parcel.obtain();
        value.writeToParcel(out, 0);
        // The class name labels a failure; equal bytes show that the writer's layout matches the
        // reader's.
        assertArrayEquals(value.getClass().getName(), bytes, out.marshall());
        return value;
    }

    private static Parcel versioned(int version, Object... values) {
        Parcel p = Parcel.obtain();
        header(p, version, values);
        return p;
    }

    private static void header(Parcel p, int version, Object... values) {
        // The returned writer's finish records where the versioned data ends, which lets an older
        // reader skip fields it does not know.
        ParcelableHelpers.HeaderWriter writer = ParcelableHelpers.writeVersionHeader(version, p);
        write(p, values);
        writer.finish();
    }

    private static Parcel parcel(Object... values) {
        Parcel p = Parcel.obtain();
        write(p, values);
        return p;
    }

    /** A nested object written with its class name, as writeParcelable does. */
    private static final class Named {
        final Parcelable value;

        Named(Parcelable value) {
            this.value = value;
        }
    }

    private static void write(Parcel p, Object... values) {
        for (Object v : values) {
            // Parcelable is tested before Serializable, so enums that are both write themselves in
            // place; null goes out as a null string, and any other type falls through to
            // writeSerializable.
            if (v == null || v instanceof String) p.writeString((String) v);
            else if (v instanceof Integer) p.writeInt((Integer) v);
            else if (v instanceof Long) p.writeLong((Long) v);
            else if (v instanceof Double) p.writeDouble((Double) v);
            else if (v instanceof Byte) p.writeByte((Byte) v);
            else if (v instanceof int[]) p.writeIntArray((int[]) v);
            else if (v instanceof Parcelable[]) p.writeTypedArray((Parcelable[]) v, 0);
            else if (v instanceof Named) p.writeParcelable(((Named) v).value, 0);
            else if (v instanceof Parcelable) ((Parcelable) v).writeToParcel(p, 0);
            else p.writeSerializable((Serializable) v);
        }
    }
}
