/*
 * Looks up product info by id in an XML product list. It uses the copy stored in SPUtils by
 * WJUtils.syncIapInfoFormServer when there is one, and otherwise the asset file. Each lookup reads
 * and parses the whole list again into a map from each product element's id to an IapInfo built
 * from its attributes.
 */
package wj.utils;

import android.content.Context;
import android.util.Xml;

import com.fenvabex.utils.AppInfoUtils;
import com.fenvabex.utils.SPUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

/**
 * 商品信息。The product list synced from the server (kept in SPUtils) is read in place of the one
 * bundled in assets.
 */
public class XmlUtils {
    /**
     * The same key WJUtils writes the downloaded list under.
     */
    static final String IAP_INFO_KEY = "iap_info_xml";
    private static final String IAP_INFO_ASSET = "iap_info.xml";
    private static final XmlUtils INSTANCE = new XmlUtils();

    /**
     * The context is ignored, and every caller gets the same instance.
     */
    public static XmlUtils getInstance(Context context) {
        return INSTANCE;
    }

    /** null when the product is unknown */
    public IapInfo getIapInfoByPID(String pid) {
        try {
            // The asset is read only when no list has been stored.
            String xml = SPUtils.getInstance().getString(IAP_INFO_KEY);
            if (xml.isEmpty()) {
                xml = AppInfoUtils.getAssetsFileToString(IAP_INFO_ASSET);
            }
            // A pid missing from the list, or a list that failed to parse before reaching it,
            // gives null.
            return parse(xml).get(pid);
        } catch (IOException e) {
            WJLog.LOGE("read " + IAP_INFO_ASSET + " failed. " + e.getMessage());
            return null;
        }
    }

    /** The products of a product list by id; empty when the text holds none. */
    static Map<String, IapInfo> parse(String xml) {
        Map<String, IapInfo> products = new HashMap<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            // Walks every event to the end of the document and acts only on product start tags,
            // wherever they are nested. A parse error stops the walk but keeps the products
            // already read.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "product".equals(parser.getName())) {
                    // Each absent attribute comes back as null from getAttributeValue.
                    IapInfo info = new IapInfo(parser.getAttributeValue(null, "id"), parser.getAttributeValue(null, "name"),
                            parser.getAttributeValue(null, "description"), parser.getAttributeValue(null, "price"));
                    // When an id repeats, the last product with that id wins.
                    products.put(info.getProductID(), info);
                }
            }
        } catch (XmlPullParserException | IOException e) {
            WJLog.LOGE("bad product list. " + e.getMessage());
        }
        return products;
    }

    /**
     * Immutable holder for one product element's attributes; a field is null when its attribute
     * was absent.
     */
    public static class IapInfo {
        private final String productID;
        private final String productName;
        private final String productDescription;
        private final String productPrice;

        IapInfo(String productID, String productName, String productDescription, String productPrice) {
            this.productID = productID;
            this.productName = productName;
            this.productDescription = productDescription;
            this.productPrice = productPrice;
        }

        public String getProductID() {
            return productID;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductDescription() {
            return productDescription;
        }

        public String getProductPrice() {
            return productPrice;
        }
    }
}
