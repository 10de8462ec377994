package doc;

import org.json.JSONObject;

/**
 * The web view that shows a document page, as the document manager drives it.
 */
public interface DocWebViewInterface {

    void setPPTDocBackground(JSONObject data);
}
