package app.ui.misc;

import com.free.vpn.proxy.superspotabc.R;

/**
 * Flag resource for country code.
 */
public final class CountryFlags {

    /**
     * Get flag resource for a country code.
     *
     * @param code Country code
     * @return Resource ID
     */
    public static final int flagResource(String code) {
        // Declared final and assigned once per branch, so a case that forgets to set ret, or falls
        // through into another assignment, fails to compile.
        final int ret;
        // code must not be null, or toUpperCase throws NullPointerException. Matching is exact
        // after uppercasing, so "de" finds "DE", but " DE" with a space or a three-letter "DEU"
        // falls to the default.
        switch (code.toUpperCase()) {
            // Java rejects duplicate case labels, so adding a code that is already listed fails to
            // compile; different codes may still share one resource.
            case "AD": //Andorra
                ret = R.mipmap.flag_andorra;
                break;
            case "AE": // United Arab Emirates
                ret = R.mipmap.flag_unitedarabemirates;
                break;
            case "AL": //Albania
                ret = R.mipmap.flag_albania;
                break;
            case "AM": //Armenia
                ret = R.mipmap.flag_armenia;
                break;
            case "AR": //Argentina (Republic of)
                ret = R.mipmap.flag_argentina;
                break;
            case "AT": //Austria
                ret = R.mipmap.flag_austria;
                break;
            case "AU": //Australia
                ret = R.mipmap.flag_australia;
                break;
            case "AW": //Aruba
                ret = R.mipmap.flag_aruba;
                break;
            case "BA": //Bosnia and Herzegovina
                ret = R.mipmap.flag_bosniaandherzegovina;
                break;
            case "BD": //Bangladesh
                ret = R.mipmap.flag_bangladesh;
                break;
            case "BE": //Belgium
                ret = R.mipmap.flag_belgium;
                break;
            case "BG": //Bulgaria
                ret = R.mipmap.flag_bulgaria;
                break;
            case "BN": //Brunei Darussalam
                ret = R.mipmap.flag_bruneidarussalam;
                break;
            case "BR": //Brazil (Federative Republic of)
                ret = R.mipmap.flag_brazil;
                break;
            case "BS": //Bahamas (the)
                ret = R.mipmap.flag_bahamas;
                break;
            case "BT": //Bhutan
                ret = R.mipmap.flag_bhutan;
                break;
            case "BY": //Belarus
                ret = R.mipmap.flag_belarus;
                break;
            case "CA": //Canada
                ret = R.mipmap.flag_canada;
                break;
            case "CH": //Switzerland
                ret = R.mipmap.flag_switzerland;
                break;
            case "CL": //Chile
                ret = R.mipmap.flag_chile;
                break;
            case "CN": //China (People's Republic of)
                ret = R.mipmap.flag_china;
                break;
            case "CO": //Colombia (Republic of)
                ret = R.mipmap.flag_colombia;
                break;
            case "CR": //Costa Rica
                ret = R.mipmap.flag_costarica;
                break;
            case "CY": //Cyprus
                ret = R.mipmap.flag_cyprus;
                break;
            case "CZ": //Czechia
                ret = R.mipmap.flag_czechrepublic;
                break;
            case "DE": //Germany
                ret = R.mipmap.flag_germany;
                break;
            case "DK": //Denmark
                ret = R.mipmap.flag_denmark;
                break;
            case "DZ": //Algeria
                ret = R.mipmap.flag_algeria;
                break;
            case "EC": //Ecuador
                ret = R.mipmap.flag_ecuador;
                break;
            case "EE": //Estonia
                ret = R.mipmap.flag_estonia;
                break;
            case "EG": //Egypt
                ret = R.mipmap.flag_egypt;
                break;
            case "ES": //Spain
                ret = R.mipmap.flag_spain;
                break;
            case "FI": //Finland
                ret = R.mipmap.flag_finland;
                break;
            case "FR": //France
                ret = R.mipmap.flag_france;
                break;
            case "GB": //United Kingdom of Great Britain and Northern Ireland (the)
                ret = R.mipmap.flag_unitedkingdom;
                break;
            case "GE": //Georgia
                ret = R.mipmap.flag_georgia;
                break;
            case "GR": //Greece
                ret = R.mipmap.flag_greece;
                break;
            case "GT": //Guatemala (Republic of)
                ret = R.mipmap.flag_guatemala;
                break;
            case "HK": //Hong Kong, Special Administrative Region of China
                ret = R.mipmap.flag_hongkongsarchina;
                break;
            case "HR": //Croatia
                ret = R.mipmap.flag_croatia;
                break;
            case "HU": //Hungary
                ret = R.mipmap.flag_hungary;
                break;
            case "ID": //Indonesia (Republic of)
                ret = R.mipmap.flag_indonesia;
                break;
            case "IE": //Ireland
                ret = R.mipmap.flag_ireland;
                break;
            case "IL": //Israel (State of)
                ret = R.mipmap.flag_israel;
                break;
            case "IN": //India (Republic of)
                ret = R.mipmap.flag_india;
                break;
            case "IM": //isleofman
                ret = R.mipmap.flag_isleofman;
                break;
            case "IS": //Iceland
                ret = R.mipmap.flag_iceland;
                break;
            case "IT": //Italy
                ret = R.mipmap.flag_italy;
                break;
            case "JE": //jersey
                ret = R.mipmap.flag_jersey;
                break;
            case "JP": //Japan
                ret = R.mipmap.flag_japan;
                break;
            case "KE": //Kenya (Republic of)
                ret = R.mipmap.flag_kenya;
                break;
            case "KG": //Kyrgyzstan
                ret = R.mipmap.flag_kyrgyzstan;
                break;
            case "KH": //Cambodia
                ret = R.mipmap.flag_cambodia;
                break;
            case "KR": //Korea (the Republic of)
                ret = R.mipmap.flag_koreasouth;
                break;
            case "KZ": //Kazakhstan
                ret = R.mipmap.flag_kazakhstan;
                break;
            case "LA": //Lao People's Democratic Republic (the)
                ret = R.mipmap.flag_laospdr;
                break;
            case "LI": //Liechtenstein
                ret = R.mipmap.flag_liechtenstein;
                break;
            case "LK": //Sri Lanka
                ret = R.mipmap.flag_srilanka;
                break;
            case "LT": //Lithuania
                ret = R.mipmap.flag_lithuania;
                break;
            case "LU": //Luxembourg
                ret = R.mipmap.flag_luxembourg;
                break;
            case "LV": //Latvia
                ret = R.mipmap.flag_latvia;
                break;
            case "MC": //Monaco
                ret = R.mipmap.flag_monaco;
                break;
            case "MD": //Moldova (the Republic of)
                ret = R.mipmap.flag_moldova;
                break;
            case "ME": //Montenegro
                ret = R.mipmap.flag_montenegro;
                break;
            case "MK": //North Macedonia
                ret = R.mipmap.flag_macedoniarepublicof;
                break;
            case "MM": //Myanmar
                ret = R.mipmap.flag_myanmar;
                break;
            case "MN": //Mongolia
                ret = R.mipmap.flag_mongolia;
                break;
            case "MO": //Macao, Special Administrative Region of China
                ret = R.mipmap.flag_macaosarchina;
                break;
            case "MT": //Malta
                ret = R.mipmap.flag_malta;
                break;
            case "MX": //Mexico
                ret = R.mipmap.flag_mexico;
                break;
            case "MY": //Malaysia
                ret = R.mipmap.flag_malaysia;
                break;
            case "NL": //Netherlands (the)
                ret = R.mipmap.flag_netherlands;
                break;
            case "NO": //Norway
                ret = R.mipmap.flag_world;
                break;
            case "NP": //Nepal
                ret = R.mipmap.flag_nepal;
                break;
            case "NZ": //New Zealand
                ret = R.mipmap.flag_world;
                break;
            case "PA": //Panama (Republic of)
                ret = R.mipmap.flag_panama;
                break;
            case "PE": //Peru
                ret = R.mipmap.flag_peru;
                break;
            case "PH": //Philippines (the)
                ret = R.mipmap.flag_philippines;
                break;
            case "PK": //Pakistan (Islamic Republic of)
                ret = R.mipmap.flag_pakistan;
                break;
            case "PL": //Poland
                ret = R.mipmap.flag_poland;
                break;
            case "PT": //Portugal
                ret = R.mipmap.flag_portugal;
                break;
            case "RO": //Romania
                ret = R.mipmap.flag_romania;
                break;
            case "RS": //Serbia
                ret = R.mipmap.flag_serbia;
                break;
            case "RU": //Russian Federation (the)
                ret = R.mipmap.flag_russianfederation;
                break;
            case "SE": //Sweden
                ret = R.mipmap.flag_sweden;
                break;
            case "SG": //Singapore
                ret = R.mipmap.flag_singapore;
                break;
            case "SI": //Slovenia
                ret = R.mipmap.flag_slovenia;
                break;
            case "SK": //Slovakia
                ret = R.mipmap.flag_slovakia;
                break;
            case "TH": //Thailand
                ret = R.mipmap.flag_thailand;
                break;
            case "TR": //Turkey
                ret = R.mipmap.flag_turkey;
                break;
            case "TW": //Province of China Taiwan
                ret = R.mipmap.flag_world;
                break;
            case "UA": //Ukraine
                ret = R.mipmap.flag_ukraine;
                break;
            case "US": //United States of America (the)
                ret = R.mipmap.flag_america;
                break;
            case "UY": //Uruguay (Eastern Republic of)
                ret = R.mipmap.flag_world;
                break;
            case "UZ": //Uzbekistan (Republic of)
                ret = R.mipmap.flag_uzbekistan;
                break;
            case "VE": //Venezuela (Bolivarian Republic of)
                ret = R.mipmap.flag_venezuelabolivarianrepublic;
                break;
            case "VN": //Viet Nam
                ret = R.mipmap.flag_vietnam;
                break;
            case "ZA": //South Africa
                ret = R.mipmap.flag_southafrica;
                break;
            // Uppercased like the codes, so "Mexico" and "mexico" both land here and share the MX
            // flag.
            case "MEXICO": //Full country name instead of a code.
                ret = R.mipmap.flag_mexico;
                break;
            // Any code not listed above, including an empty one, gets the world flag rather than
            // an error.
            default:
                ret = R.mipmap.flag_world;
        }
        // Every branch assigns ret, so the method always returns one of the R.mipmap IDs named
        // above.
        return ret;
    }
}
