/*
 * Builds a fixed lookup table from two-letter region keys to ListCountryEntity.Country records and
 * shares it as a single instance. The private constructor fills a HashMap with 216 entries, and a
 * nested holder class creates that one instance the first time getInstance runs. Callers reach the
 * table through getCountries or the public countries field; both give the same map object, so no
 * copy is made and a change made by one caller is seen by all. Nothing in the class checks or
 * sorts the entries.
 */
package app.print;

import com.talratra.print.label.entity.ListCountryEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Has no setters or reload path: the table is filled once, in the constructor, and afterwards
 * changes only if a caller mutates the map it is handed.
 */
public class CountryCodes {

    /**
     * Keyed by upper-case ISO 3166-1 alpha-2 codes, so lookups are case-sensitive: get("GB") finds
     * the United Kingdom entry, while get("gb") or get("UK") returns null, because HashMap.get
     * yields null for an absent key. The field is public and non-final, so code holding the
     * instance can read it without the getter, and the reference itself can be reassigned.
     */
    public Map<String, ListCountryEntity.Country> countries;

    /**
     * Private, so the table can only be built through the holder class. Each put below creates a
     * fresh Country and passes its four arguments straight to that constructor. The order of the
     * puts has no effect on later iteration, because HashMap does not keep insertion order.
     */
    private CountryCodes() {
        // A plain HashMap is not synchronized. It is filled here before the holder's static
        // initializer finishes, so readers see the complete table, but writes made later through
        // the shared reference are not coordinated between threads.
        countries = new HashMap<>();

        // The first four entries are the only ones whose third and fourth arguments differ: the
        // third is a Chinese-script name and the fourth an English one. Code that shows the third
        // argument therefore shows Chinese text only for these keys.
        countries.put("CN", new ListCountryEntity.Country(1, 86, "中国大陆", "China"));
        countries.put("TW", new ListCountryEntity.Country(2, 886, "中國臺灣", "Taiwan"));
        countries.put("HK", new ListCountryEntity.Country(3, 852, "中國香港", "Hong Kong"));
        countries.put("MO", new ListCountryEntity.Country(4, 853, "中國澳門", "Macau"));
        // From this entry on, every put passes the same English name as both the third and fourth
        // arguments, so the two name strings of those Country objects are equal.
        countries.put("SG", new ListCountryEntity.Country(5, 65, "Singapore", "Singapore"));
        countries.put("MY", new ListCountryEntity.Country(6, 60, "Malaysia", "Malaysia"));
        // The first argument does not follow insertion order: US is inserted seventh but gets 204.
        // Across all 216 puts the first argument takes each value from 1 to 216 exactly once, so
        // it is unique. A caller that needs a stable order can sort by it, since iterating the
        // HashMap gives no defined order.
        countries.put("US", new ListCountryEntity.Country(204, 1, "United States", "United States"));
        countries.put("JP", new ListCountryEntity.Country(102, 81, "Japan", "Japan"));
        countries.put("IN", new ListCountryEntity.Country(93, 91, "India", "India"));
        countries.put("AU", new ListCountryEntity.Country(18, 61, "Australia", "Australia"));
        // The second argument is not unique: CA and US both pass 1. A reverse lookup from that
        // value to a key would find two candidates and must pick one, for example by the first
        // argument (41 for CA, 204 for US).
        countries.put("CA", new ListCountryEntity.Country(41, 1, "Canada", "Canada"));
        countries.put("DE", new ListCountryEntity.Country(77, 49, "Germany", "Germany"));
        // RU passes 215 as its first argument and 7 as its second, the same second value as KZ
        // further down. A reverse lookup cannot tell this pair apart by that value alone.
        countries.put("RU", new ListCountryEntity.Country(215, 7, "Russia", "Russia"));
        countries.put("ID", new ListCountryEntity.Country(94, 62, "Indonesia", "Indonesia"));
        countries.put("VN", new ListCountryEntity.Country(209, 84, "Vietnam", "Vietnam"));
        countries.put("NZ", new ListCountryEntity.Country(141, 64, "New Zealand", "New Zealand"));
        countries.put("PW", new ListCountryEntity.Country(148, 680, "Palau", "Palau"));
        countries.put("PK", new ListCountryEntity.Country(147, 92, "Pakistan", "Pakistan"));
        countries.put("OM", new ListCountryEntity.Country(146, 968, "Oman", "Oman"));
        countries.put("NO", new ListCountryEntity.Country(145, 47, "Norway", "Norway"));
        countries.put("NE", new ListCountryEntity.Country(143, 227, "Niger", "Niger"));
        countries.put("NI", new ListCountryEntity.Country(142, 505, "Nicaragua", "Nicaragua"));
        countries.put("NG", new ListCountryEntity.Country(144, 234, "Nigeria", "Nigeria"));
        countries.put("PS", new ListCountryEntity.Country(149, 970, "Palestine", "Palestine"));
        countries.put("PA", new ListCountryEntity.Country(150, 507, "Panama", "Panama"));
        countries.put("RW", new ListCountryEntity.Country(161, 250, "Rwanda", "Rwanda"));
        countries.put("RE", new ListCountryEntity.Country(160, 262, "Réunion Island", "Réunion Island"));
        countries.put("CG", new ListCountryEntity.Country(159, 242, "Republic Of The Congo", "Republic Of The Congo"));
        countries.put("QA", new ListCountryEntity.Country(158, 974, "Qatar", "Qatar"));
        // PR is the first of several entries whose second argument has four digits (1787 here).
        // Values in this table range from 1 up to 1876 (JM), so code that stores or formats that
        // value must not assume three digits at most.
        countries.put("PR", new ListCountryEntity.Country(157, 1787, "Puerto Rico", "Puerto Rico"));
        countries.put("PT", new ListCountryEntity.Country(156, 351, "Portugal", "Portugal"));
        countries.put("PL", new ListCountryEntity.Country(155, 48, "Poland", "Poland"));
        countries.put("PH", new ListCountryEntity.Country(154, 63, "Philippines", "Philippines"));
        countries.put("PE", new ListCountryEntity.Country(153, 51, "Peru", "Peru"));
        countries.put("PY", new ListCountryEntity.Country(152, 595, "Paraguay", "Paraguay"));
        countries.put("PG", new ListCountryEntity.Country(151, 675, "Papua New Guinea", "Papua New Guinea"));
        countries.put("NC", new ListCountryEntity.Country(140, 687, "New Caledonia", "New Caledonia"));
        countries.put("NL", new ListCountryEntity.Country(139, 31, "Netherlands", "Netherlands"));
        countries.put("NP", new ListCountryEntity.Country(138, 977, "Nepal", "Nepal"));
        countries.put("MR", new ListCountryEntity.Country(125, 222, "Mauritania", "Mauritania"));
        countries.put("MQ", new ListCountryEntity.Country(124, 596, "Martinique", "Martinique"));
        countries.put("MT", new ListCountryEntity.Country(123, 356, "Malta", "Malta"));
        countries.put("ML", new ListCountryEntity.Country(122, 223, "Mali", "Mali"));
        countries.put("MV", new ListCountryEntity.Country(121, 960, "Maldives", "Maldives"));
        countries.put("MW", new ListCountryEntity.Country(120, 265, "Malawi", "Malawi"));
        countries.put("MG", new ListCountryEntity.Country(119, 261, "Madagascar", "Madagascar"));
        countries.put("MK", new ListCountryEntity.Country(118, 389, "Macedonia", "Macedonia"));
        countries.put("LU", new ListCountryEntity.Country(117, 352, "Luxembourg", "Luxembourg"));
        countries.put("LT", new ListCountryEntity.Country(116, 370, "Lithuania", "Lithuania"));
        countries.put("MU", new ListCountryEntity.Country(126, 230, "Mauritius", "Mauritius"));
        countries.put("RO", new ListCountryEntity.Country(127, 40, "Romania", "Romania"));
        // "NA" here is an ordinary two-letter key, not a marker for a missing value. A caller that
        // uses "NA" to mean not available would get the Namibia entry instead of null.
        countries.put("NA", new ListCountryEntity.Country(137, 264, "Namibia", "Namibia"));
        countries.put("MM", new ListCountryEntity.Country(136, 95, "Myanmar", "Myanmar"));
        countries.put("MZ", new ListCountryEntity.Country(135, 258, "Mozambique", "Mozambique"));
        countries.put("MA", new ListCountryEntity.Country(134, 212, "Morocco", "Morocco"));
        countries.put("MX", new ListCountryEntity.Country(128, 52, "Mexico", "Mexico"));
        countries.put("MS", new ListCountryEntity.Country(133, 1664, "Montserrat", "Montserrat"));
        countries.put("ME", new ListCountryEntity.Country(132, 382, "Montenegro", "Montenegro"));
        countries.put("MN", new ListCountryEntity.Country(131, 976, "Mongolia", "Mongolia"));
        countries.put("MC", new ListCountryEntity.Country(130, 377, "Monaco", "Monaco"));
        countries.put("MD", new ListCountryEntity.Country(129, 373, "Moldova", "Moldova"));
        countries.put("LI", new ListCountryEntity.Country(115, 423, "Liechtenstein", "Liechtenstein"));
        countries.put("KN", new ListCountryEntity.Country(162, 1869, "Saint Kitts and Nevis", "Saint Kitts and Nevis"));
        // YT holds the largest first argument, 216, and passes 269 as its second argument, as KM
        // does further down. Both keys stay distinct because the map is keyed by the two-letter
        // code, not by either number.
        countries.put("YT", new ListCountryEntity.Country(216, 269, "Mayotte", "Mayotte"));
        countries.put("TC", new ListCountryEntity.Country(199, 1649, "Turks and Caicos Islands", "Turks and Caicos Islands"));
        countries.put("TM", new ListCountryEntity.Country(198, 993, "Turkmenistan", "Turkmenistan"));
        countries.put("TR", new ListCountryEntity.Country(197, 90, "Turkey", "Turkey"));
        countries.put("TN", new ListCountryEntity.Country(196, 216, "Tunisia", "Tunisia"));
        countries.put("TT", new ListCountryEntity.Country(195, 1868, "Trinidad and Tobago", "Trinidad and Tobago"));
        countries.put("TO", new ListCountryEntity.Country(194, 676, "Tonga", "Tonga"));
        countries.put("TG", new ListCountryEntity.Country(193, 228, "Togo", "Togo"));
        countries.put("TL", new ListCountryEntity.Country(192, 670, "Timor-Leste", "Timor-Leste"));
        countries.put("TH", new ListCountryEntity.Country(191, 66, "Thailand", "Thailand"));
        countries.put("TZ", new ListCountryEntity.Country(190, 255, "Tanzania", "Tanzania"));
        countries.put("UG", new ListCountryEntity.Country(200, 256, "Uganda", "Uganda"));
        countries.put("UA", new ListCountryEntity.Country(201, 380, "Ukraine", "Ukraine"));
        countries.put("AE", new ListCountryEntity.Country(202, 971, "United Arab Emirates", "United Arab Emirates"));
        countries.put("ZW", new ListCountryEntity.Country(214, 263, "Zimbabwe", "Zimbabwe"));
        countries.put("ZM", new ListCountryEntity.Country(213, 260, "Zambia", "Zambia"));
        countries.put("YE", new ListCountryEntity.Country(212, 967, "Yemen", "Yemen"));
        countries.put("VI", new ListCountryEntity.Country(211, 1340, "Virgin Islands, US", "Virgin Islands, US"));
        countries.put("VG", new ListCountryEntity.Country(210, 1284, "Virgin Islands, British", "Virgin Islands, British"));
        countries.put("VE", new ListCountryEntity.Country(208, 58, "Venezuela", "Venezuela"));
        countries.put("VU", new ListCountryEntity.Country(207, 678, "Vanuatu", "Vanuatu"));
        countries.put("UZ", new ListCountryEntity.Country(206, 998, "Uzbekistan", "Uzbekistan"));
        countries.put("UY", new ListCountryEntity.Country(205, 598, "Uruguay", "Uruguay"));
        // The United Kingdom is stored under GB, following the ISO 3166-1 alpha-2 list, so a
        // lookup with "UK" returns null.
        countries.put("GB", new ListCountryEntity.Country(203, 44, "United Kingdom", "United Kingdom"));
        countries.put("TJ", new ListCountryEntity.Country(189, 992, "Tajikistan", "Tajikistan"));
        countries.put("SY", new ListCountryEntity.Country(188, 963, "Syria", "Syria"));
        countries.put("CH", new ListCountryEntity.Country(187, 41, "Switzerland", "Switzerland"));
        countries.put("SL", new ListCountryEntity.Country(173, 232, "Sierra Leone", "Sierra Leone"));
        countries.put("SC", new ListCountryEntity.Country(172, 248, "Seychelles", "Seychelles"));
        countries.put("RS", new ListCountryEntity.Country(171, 381, "Serbia", "Serbia"));
        countries.put("SN", new ListCountryEntity.Country(170, 221, "Senegal", "Senegal"));
        countries.put("SA", new ListCountryEntity.Country(169, 966, "Saudi Arabia", "Saudi Arabia"));
        countries.put("ST", new ListCountryEntity.Country(168, 239, "Sao Tome and Principe", "Sao Tome and Principe"));
        countries.put("SM", new ListCountryEntity.Country(167, 378, "San Marino", "San Marino"));
        countries.put("WS", new ListCountryEntity.Country(166, 685, "Samoa", "Samoa"));
        countries.put("VC", new ListCountryEntity.Country(165, 1784, "Saint Vincent and The Grenadines", "Saint Vincent and The Grenadines"));
        countries.put("PM", new ListCountryEntity.Country(164, 508, "Saint Pierre and Miquelon", "Saint Pierre and Miquelon"));
        countries.put("SX", new ListCountryEntity.Country(174, 1721, "Saint Maarten (Dutch Part)", "Saint Maarten (Dutch Part)"));
        countries.put("SK", new ListCountryEntity.Country(175, 421, "Slovakia", "Slovakia"));
        countries.put("SI", new ListCountryEntity.Country(176, 386, "Slovenia", "Slovenia"));
        countries.put("SE", new ListCountryEntity.Country(186, 46, "Sweden", "Sweden"));
        countries.put("SZ", new ListCountryEntity.Country(185, 268, "Swaziland", "Swaziland"));
        countries.put("SR", new ListCountryEntity.Country(184, 597, "Suriname", "Suriname"));
        countries.put("SD", new ListCountryEntity.Country(183, 249, "Sudan", "Sudan"));
        countries.put("LK", new ListCountryEntity.Country(182, 94, "Sri Lanka", "Sri Lanka"));
        countries.put("ES", new ListCountryEntity.Country(181, 34, "Spain", "Spain"));
        countries.put("KR", new ListCountryEntity.Country(180, 82, "South Korea", "South Korea"));
        countries.put("ZA", new ListCountryEntity.Country(179, 27, "South Africa", "South Africa"));
        countries.put("SO", new ListCountryEntity.Country(178, 252, "Somalia", "Somalia"));
        countries.put("SB", new ListCountryEntity.Country(177, 677, "Solomon Islands", "Solomon Islands"));
        countries.put("LC", new ListCountryEntity.Country(163, 1758, "Saint Lucia", "Saint Lucia"));
        countries.put("DM", new ListCountryEntity.Country(59, 1767, "Dominica", "Dominica"));
        countries.put("TD", new ListCountryEntity.Country(45, 235, "Chad", "Chad"));
        countries.put("CF", new ListCountryEntity.Country(44, 236, "Central African Republic", "Central African Republic"));
        countries.put("KY", new ListCountryEntity.Country(43, 1345, "Cayman Islands", "Cayman Islands"));
        countries.put("CV", new ListCountryEntity.Country(42, 238, "Cape Verde", "Cape Verde"));
        countries.put("CM", new ListCountryEntity.Country(40, 237, "Cameroon", "Cameroon"));
        countries.put("KH", new ListCountryEntity.Country(39, 855, "Cambodia", "Cambodia"));
        countries.put("BI", new ListCountryEntity.Country(38, 257, "Burundi", "Burundi"));
        countries.put("BF", new ListCountryEntity.Country(37, 226, "Burkina Faso", "Burkina Faso"));
        countries.put("BG", new ListCountryEntity.Country(36, 359, "Bulgaria", "Bulgaria"));
        countries.put("BN", new ListCountryEntity.Country(35, 673, "Brunei", "Brunei"));
        countries.put("CL", new ListCountryEntity.Country(46, 56, "Chile", "Chile"));
        countries.put("CO", new ListCountryEntity.Country(47, 57, "Colombia", "Colombia"));
        countries.put("KM", new ListCountryEntity.Country(48, 269, "Comoros", "Comoros"));
        countries.put("DJ", new ListCountryEntity.Country(58, 253, "Djibouti", "Djibouti"));
        countries.put("DK", new ListCountryEntity.Country(57, 45, "Denmark", "Denmark"));
        countries.put("CD", new ListCountryEntity.Country(56, 243, "Democratic Republic of the Congo", "Democratic Republic of the Congo"));
        // The name strings are used as given, here the short form Czech; nothing in this class
        // normalises or translates them.
        countries.put("CZ", new ListCountryEntity.Country(55, 420, "Czech", "Czech"));
        countries.put("CY", new ListCountryEntity.Country(54, 357, "Cyprus", "Cyprus"));
        countries.put("CW", new ListCountryEntity.Country(53, 599, "Curacao", "Curacao"));
        countries.put("CU", new ListCountryEntity.Country(52, 53, "Cuba", "Cuba"));
        countries.put("HR", new ListCountryEntity.Country(51, 385, "Croatia", "Croatia"));
        countries.put("CR", new ListCountryEntity.Country(50, 506, "Costa Rica", "Costa Rica"));
        countries.put("CK", new ListCountryEntity.Country(49, 682, "Cook Islands", "Cook Islands"));
        countries.put("BR", new ListCountryEntity.Country(34, 55, "Brazil", "Brazil"));
        countries.put("BW", new ListCountryEntity.Country(33, 267, "Botswana", "Botswana"));
        countries.put("BA", new ListCountryEntity.Country(32, 387, "Bosnia and Herzegovina", "Bosnia and Herzegovina"));
        countries.put("AW", new ListCountryEntity.Country(17, 297, "Aruba", "Aruba"));
        countries.put("AM", new ListCountryEntity.Country(16, 374, "Armenia", "Armenia"));
        countries.put("AR", new ListCountryEntity.Country(15, 54, "Argentina", "Argentina"));
        countries.put("AG", new ListCountryEntity.Country(14, 1268, "Antigua and Barbuda", "Antigua and Barbuda"));
        countries.put("AI", new ListCountryEntity.Country(13, 1264, "Anguilla", "Anguilla"));
        countries.put("AO", new ListCountryEntity.Country(12, 244, "Angola", "Angola"));
        countries.put("AD", new ListCountryEntity.Country(11, 376, "Andorra", "Andorra"));
        countries.put("AS", new ListCountryEntity.Country(10, 1684, "American Samoa", "American Samoa"));
        countries.put("DZ", new ListCountryEntity.Country(9, 213, "Algeria", "Algeria"));
        countries.put("AL", new ListCountryEntity.Country(8, 355, "Albania", "Albania"));
        countries.put("AT", new ListCountryEntity.Country(19, 43, "Austria", "Austria"));
        countries.put("AZ", new ListCountryEntity.Country(20, 994, "Azerbaijan", "Azerbaijan"));
        countries.put("BS", new ListCountryEntity.Country(21, 1242, "Bahamas", "Bahamas"));
        countries.put("BO", new ListCountryEntity.Country(31, 591, "Bolivia", "Bolivia"));
        countries.put("BT", new ListCountryEntity.Country(30, 975, "Bhutan", "Bhutan"));
        countries.put("BM", new ListCountryEntity.Country(29, 1441, "Bermuda", "Bermuda"));
        countries.put("BJ", new ListCountryEntity.Country(28, 229, "Benin", "Benin"));
        countries.put("BZ", new ListCountryEntity.Country(27, 501, "Belize", "Belize"));
        countries.put("BE", new ListCountryEntity.Country(26, 32, "Belgium", "Belgium"));
        countries.put("BY", new ListCountryEntity.Country(25, 375, "Belarus", "Belarus"));
        countries.put("BB", new ListCountryEntity.Country(24, 1246, "Barbados", "Barbados"));
        countries.put("BD", new ListCountryEntity.Country(23, 880, "Bangladesh", "Bangladesh"));
        countries.put("BH", new ListCountryEntity.Country(22, 973, "Bahrain", "Bahrain"));
        // AF carries first argument 7, the value right after MY's 6, even though the two puts are
        // far apart. Checking that a new first argument is unused means scanning every put in the
        // constructor, not just nearby lines.
        countries.put("AF", new ListCountryEntity.Country(7, 93, "Afghanistan", "Afghanistan"));
        countries.put("LY", new ListCountryEntity.Country(114, 218, "Libya", "Libya"));
        countries.put("IT", new ListCountryEntity.Country(99, 39, "Italy", "Italy"));
        countries.put("IL", new ListCountryEntity.Country(98, 972, "Israel", "Israel"));
        countries.put("IE", new ListCountryEntity.Country(97, 353, "Ireland", "Ireland"));
        countries.put("IQ", new ListCountryEntity.Country(96, 964, "Iraq", "Iraq"));
        countries.put("IR", new ListCountryEntity.Country(95, 98, "Iran", "Iran"));
        countries.put("IS", new ListCountryEntity.Country(92, 354, "Iceland", "Iceland"));
        countries.put("HU", new ListCountryEntity.Country(91, 36, "Hungary", "Hungary"));
        countries.put("HN", new ListCountryEntity.Country(90, 504, "Honduras", "Honduras"));
        countries.put("HT", new ListCountryEntity.Country(89, 509, "Haiti", "Haiti"));
        countries.put("GY", new ListCountryEntity.Country(88, 592, "Guyana", "Guyana"));
        // Apart from the first six keys and a few outliers, the first argument follows the English
        // names alphabetically: Ivory Coast gets 100, between Italy at 99 and Jamaica at 101. The
        // outliers include RO (127, between MU and MX) and RU and YT (215 and 216).
        countries.put("CI", new ListCountryEntity.Country(100, 225, "Ivory Coast", "Ivory Coast"));
        countries.put("JM", new ListCountryEntity.Country(101, 1876, "Jamaica", "Jamaica"));
        countries.put("JO", new ListCountryEntity.Country(103, 962, "Jordan", "Jordan"));
        countries.put("LR", new ListCountryEntity.Country(113, 231, "Liberia", "Liberia"));
        countries.put("LS", new ListCountryEntity.Country(112, 266, "Lesotho", "Lesotho"));
        countries.put("LB", new ListCountryEntity.Country(111, 961, "Lebanon", "Lebanon"));
        countries.put("LV", new ListCountryEntity.Country(110, 371, "Latvia", "Latvia"));
        countries.put("LA", new ListCountryEntity.Country(109, 856, "Laos", "Laos"));
        countries.put("KG", new ListCountryEntity.Country(108, 996, "Kyrgyzstan", "Kyrgyzstan"));
        countries.put("KW", new ListCountryEntity.Country(107, 965, "Kuwait", "Kuwait"));
        countries.put("KI", new ListCountryEntity.Country(106, 686, "Kiribati", "Kiribati"));
        countries.put("KE", new ListCountryEntity.Country(105, 254, "Kenya", "Kenya"));
        // KZ repeats the second value 7 already used by RU, while its first argument, 104, stays
        // unique.
        countries.put("KZ", new ListCountryEntity.Country(104, 7, "Kazakhstan", "Kazakhstan"));
        countries.put("GW", new ListCountryEntity.Country(87, 245, "Guinea-Bissau", "Guinea-Bissau"));
        countries.put("GN", new ListCountryEntity.Country(86, 224, "Guinea", "Guinea"));
        countries.put("GT", new ListCountryEntity.Country(85, 502, "Guatemala", "Guatemala"));
        countries.put("FI", new ListCountryEntity.Country(70, 358, "Finland", "Finland"));
        countries.put("FJ", new ListCountryEntity.Country(69, 679, "Fiji", "Fiji"));
        countries.put("FO", new ListCountryEntity.Country(68, 298, "Faroe Islands", "Faroe Islands"));
        countries.put("ET", new ListCountryEntity.Country(67, 251, "Ethiopia", "Ethiopia"));
        countries.put("EE", new ListCountryEntity.Country(66, 372, "Estonia", "Estonia"));
        countries.put("ER", new ListCountryEntity.Country(65, 291, "Eritrea", "Eritrea"));
        countries.put("GQ", new ListCountryEntity.Country(64, 240, "Equatorial Guinea", "Equatorial Guinea"));
        countries.put("SV", new ListCountryEntity.Country(63, 503, "El Salvador", "El Salvador"));
        countries.put("EG", new ListCountryEntity.Country(62, 20, "Egypt", "Egypt"));
        countries.put("EC", new ListCountryEntity.Country(61, 593, "Ecuador", "Ecuador"));
        countries.put("FR", new ListCountryEntity.Country(71, 33, "France", "France"));
        countries.put("GF", new ListCountryEntity.Country(72, 594, "French Guiana", "French Guiana"));
        countries.put("PF", new ListCountryEntity.Country(73, 689, "French Polynesia", "French Polynesia"));
        countries.put("GU", new ListCountryEntity.Country(84, 1671, "Guam", "Guam"));
        countries.put("GP", new ListCountryEntity.Country(83, 590, "Guadeloupe", "Guadeloupe"));
        countries.put("GD", new ListCountryEntity.Country(82, 1473, "Grenada", "Grenada"));
        countries.put("GL", new ListCountryEntity.Country(81, 299, "Greenland", "Greenland"));
        countries.put("GR", new ListCountryEntity.Country(80, 30, "Greece", "Greece"));
        countries.put("GI", new ListCountryEntity.Country(79, 350, "Gibraltar", "Gibraltar"));
        countries.put("GH", new ListCountryEntity.Country(78, 233, "Ghana", "Ghana"));
        countries.put("GE", new ListCountryEntity.Country(76, 995, "Georgia", "Georgia"));
        countries.put("GM", new ListCountryEntity.Country(75, 220, "Gambia", "Gambia"));
        countries.put("GA", new ListCountryEntity.Country(74, 241, "Gabon", "Gabon"));
        // Last of the 216 puts. A new entry must use a key not already present, because
        // HashMap.put with an existing key silently replaces the earlier Country and leaves the
        // table one entry short. To keep the first argument unique, a new entry needs an unused
        // value such as 217.
        countries.put("DO", new ListCountryEntity.Country(60, 1809, "Dominican Republic", "Dominican Republic"));

    }

    // Lazily created singleton holder
    private static class CountryCodesHolder {
        /**
         * The JVM runs this static initializer only when CountryCodesHolder is first used, which
         * happens inside getInstance, and it runs under the class-initialization lock. The
         * constructor therefore runs once, and every thread sees the fully filled map.
         */
        private static final CountryCodes instance = new CountryCodes();
    }

    /**
     * Needs no locking of its own. The first call loads the holder and builds the table, and every
     * later call returns the same object already stored in the holder's final field.
     */
    public static CountryCodes getInstance() {
        return CountryCodesHolder.instance;
    }

    /**
     * Returns the live map held in countries rather than a copy, so a put or remove by one caller
     * changes what every other caller of getInstance sees. Calling get on it with an unknown key
     * returns null.
     */
    public Map<String, ListCountryEntity.Country> getCountries() {
        return countries;
    }
}
