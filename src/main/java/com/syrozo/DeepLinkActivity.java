package com.syrozo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.airbnb.deeplinkdispatch.DeepLinkEntry;

import java.util.Map;

/**
 * Receives the app's links (see the manifest's intent filter), looks each one up in
 * AppDeepLinkModuleLoader and opens the matching screen with the link's path parameters as string
 * extras and DeepLink.IS_DEEP_LINK set. A link that matches nothing opens nothing.
 */
public class DeepLinkActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri uri = getIntent().getData();
        DeepLinkEntry entry = new AppDeepLinkModuleLoader().parseUri(uri.toString());
        if (entry != null) {
            Intent intent = new Intent(this, entry.getActivityClass());
            for (Map.Entry<String, String> parameter : entry.getParameters(uri.toString()).entrySet()) {
                intent.putExtra(parameter.getKey(), parameter.getValue());
            }
            intent.putExtra(DeepLink.IS_DEEP_LINK, true);
            startActivity(intent);
        }
        finish();
    }
}
