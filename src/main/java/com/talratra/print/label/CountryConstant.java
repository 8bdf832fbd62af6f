/*
 * Builds one shared lookup table that maps uppercase two-letter string keys to
 * ListCountryEntity.Country objects, each made from two integers and two strings. The private
 * constructor fills the table once. The only instance comes from getInstance through a nested
 * holder class, so the map is built lazily on first use and then reused by every caller. Callers
 * read entries by key through getCountryMap or the public field, and both expose the same live
 * HashMap. setCountryMap swaps in a different map for all callers at once. An absent key, or one
 * with different casing, gives null from Map.get.
 */
package com.talratra.print.label;

import com.talratra.print.label.entity.ListCountryEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the single shared map. The constructor is private, so no instance can be made from
 * outside, and getInstance is the only way to reach one.
 */
public class CountryConstant {


    /**
     * This field is public and non-final, so code anywhere can read, mutate or reassign it
     * directly and bypass the getter and setter. Only one instance exists, so every such change is
     * seen by all users. Keys are case-sensitive Strings: get("US") finds an entry, while
     * get("us") returns null.
     */
    public Map<String, ListCountryEntity.Country> countryMap;

    /**
     * Runs once, when SingletonHolder is initialized. A nested class may call its enclosing
     * class's private constructor, and that is how the holder creates the instance. Every entry is
     * in place before the instance reference reaches any caller.
     */
    private CountryConstant() {
        // HashMap keeps no insertion order, so the order of the put calls below has no effect on
        // lookup or iteration; only the pairing of key and value matters. The map starts at the
        // default capacity of 16 with a load factor of 0.75. The 216 put calls that follow
        // therefore make the table double several times during construction, a one-time cost paid
        // on first access.
        countryMap = new HashMap<>();
        // Each of the first four rows passes a third argument in Chinese characters that differs
        // from the English fourth argument. In the later rows the two strings are the same. These
        // literals are stored correctly only if javac reads the source file in the encoding it was
        // saved in; otherwise the text in the map is garbled.
        countryMap.put("CN", new ListCountryEntity.Country(1, 86, "中国大陆", "China"));
        countryMap.put("TW", new ListCountryEntity.Country(2, 886, "中國臺灣", "Taiwan"));
        countryMap.put("HK", new ListCountryEntity.Country(3, 852, "中國香港", "Hong Kong"));
        countryMap.put("MO", new ListCountryEntity.Country(4, 853, "中國澳門", "Macau"));
        countryMap.put("SG", new ListCountryEntity.Country(5, 65, "Singapore", "Singapore"));
        countryMap.put("MY", new ListCountryEntity.Country(6, 60, "Malaysia", "Malaysia"));
        // The second integer is not unique across keys. "US" here and "CA" a few rows below both
        // pass 1. Any search over the values by that number can therefore match more than one
        // entry and must not assume a single hit. Lookups by key are unaffected.
        countryMap.put("US", new ListCountryEntity.Country(204, 1, "United States", "United States"));
        countryMap.put("JP", new ListCountryEntity.Country(102, 81, "Japan", "Japan"));
        countryMap.put("IN", new ListCountryEntity.Country(93, 91, "India", "India"));
        countryMap.put("AU", new ListCountryEntity.Country(18, 61, "Australia", "Australia"));
        countryMap.put("CA", new ListCountryEntity.Country(41, 1, "Canada", "Canada"));
        countryMap.put("DE", new ListCountryEntity.Country(77, 49, "Germany", "Germany"));
        // This is another repeated second integer: "RU" here and "KZ" further down both pass 7.
        // Editing one of these rows does not touch the other, because each key has its own Country
        // object.
        countryMap.put("RU", new ListCountryEntity.Country(215, 7, "Russia", "Russia"));
        countryMap.put("ID", new ListCountryEntity.Country(94, 62, "Indonesia", "Indonesia"));
        countryMap.put("VN", new ListCountryEntity.Country(209, 84, "Vietnam", "Vietnam"));
        countryMap.put("NZ", new ListCountryEntity.Country(141, 64, "New Zealand", "New Zealand"));
        countryMap.put("PW", new ListCountryEntity.Country(148, 680, "Palau", "Palau"));
        countryMap.put("PK", new ListCountryEntity.Country(147, 92, "Pakistan", "Pakistan"));
        countryMap.put("OM", new ListCountryEntity.Country(146, 968, "Oman", "Oman"));
        countryMap.put("NO", new ListCountryEntity.Country(145, 47, "Norway", "Norway"));
        countryMap.put("NE", new ListCountryEntity.Country(143, 227, "Niger", "Niger"));
        countryMap.put("NI", new ListCountryEntity.Country(142, 505, "Nicaragua", "Nicaragua"));
        countryMap.put("NG", new ListCountryEntity.Country(144, 234, "Nigeria", "Nigeria"));
        countryMap.put("PS", new ListCountryEntity.Country(149, 970, "Palestine", "Palestine"));
        countryMap.put("PA", new ListCountryEntity.Country(150, 507, "Panama", "Panama"));
        countryMap.put("RW", new ListCountryEntity.Country(161, 250, "Rwanda", "Rwanda"));
        // Non-ASCII text also appears outside the first rows, for example the accented letter in
        // this name. The same source-encoding requirement applies here, and the accent is kept in
        // both string arguments.
        countryMap.put("RE", new ListCountryEntity.Country(160, 262, "Réunion Island", "Réunion Island"));
        countryMap.put("CG", new ListCountryEntity.Country(159, 242, "Republic Of The Congo", "Republic Of The Congo"));
        countryMap.put("QA", new ListCountryEntity.Country(158, 974, "Qatar", "Qatar"));
        // The second integers differ in width, from one digit (1 for "US") to four (1787 here).
        // Code that formats, pads or parses these numbers must not assume a fixed length.
        countryMap.put("PR", new ListCountryEntity.Country(157, 1787, "Puerto Rico", "Puerto Rico"));
        countryMap.put("PT", new ListCountryEntity.Country(156, 351, "Portugal", "Portugal"));
        countryMap.put("PL", new ListCountryEntity.Country(155, 48, "Poland", "Poland"));
        countryMap.put("PH", new ListCountryEntity.Country(154, 63, "Philippines", "Philippines"));
        countryMap.put("PE", new ListCountryEntity.Country(153, 51, "Peru", "Peru"));
        countryMap.put("PY", new ListCountryEntity.Country(152, 595, "Paraguay", "Paraguay"));
        countryMap.put("PG", new ListCountryEntity.Country(151, 675, "Papua New Guinea", "Papua New Guinea"));
        countryMap.put("NC", new ListCountryEntity.Country(140, 687, "New Caledonia", "New Caledonia"));
        countryMap.put("NL", new ListCountryEntity.Country(139, 31, "Netherlands", "Netherlands"));
        countryMap.put("NP", new ListCountryEntity.Country(138, 977, "Nepal", "Nepal"));
        countryMap.put("MR", new ListCountryEntity.Country(125, 222, "Mauritania", "Mauritania"));
        countryMap.put("MQ", new ListCountryEntity.Country(124, 596, "Martinique", "Martinique"));
        countryMap.put("MT", new ListCountryEntity.Country(123, 356, "Malta", "Malta"));
        countryMap.put("ML", new ListCountryEntity.Country(122, 223, "Mali", "Mali"));
        countryMap.put("MV", new ListCountryEntity.Country(121, 960, "Maldives", "Maldives"));
        countryMap.put("MW", new ListCountryEntity.Country(120, 265, "Malawi", "Malawi"));
        countryMap.put("MG", new ListCountryEntity.Country(119, 261, "Madagascar", "Madagascar"));
        countryMap.put("MK", new ListCountryEntity.Country(118, 389, "Macedonia", "Macedonia"));
        countryMap.put("LU", new ListCountryEntity.Country(117, 352, "Luxembourg", "Luxembourg"));
        countryMap.put("LT", new ListCountryEntity.Country(116, 370, "Lithuania", "Lithuania"));
        countryMap.put("MU", new ListCountryEntity.Country(126, 230, "Mauritius", "Mauritius"));
        countryMap.put("RO", new ListCountryEntity.Country(127, 40, "Romania", "Romania"));
        countryMap.put("NA", new ListCountryEntity.Country(137, 264, "Namibia", "Namibia"));
        countryMap.put("MM", new ListCountryEntity.Country(136, 95, "Myanmar", "Myanmar"));
        countryMap.put("MZ", new ListCountryEntity.Country(135, 258, "Mozambique", "Mozambique"));
        countryMap.put("MA", new ListCountryEntity.Country(134, 212, "Morocco", "Morocco"));
        countryMap.put("MX", new ListCountryEntity.Country(128, 52, "Mexico", "Mexico"));
        countryMap.put("MS", new ListCountryEntity.Country(133, 1664, "Montserrat", "Montserrat"));
        countryMap.put("ME", new ListCountryEntity.Country(132, 382, "Montenegro", "Montenegro"));
        countryMap.put("MN", new ListCountryEntity.Country(131, 976, "Mongolia", "Mongolia"));
        countryMap.put("MC", new ListCountryEntity.Country(130, 377, "Monaco", "Monaco"));
        countryMap.put("MD", new ListCountryEntity.Country(129, 373, "Moldova", "Moldova"));
        countryMap.put("LI", new ListCountryEntity.Country(115, 423, "Liechtenstein", "Liechtenstein"));
        countryMap.put("KN", new ListCountryEntity.Country(162, 1869, "Saint Kitts and Nevis", "Saint Kitts and Nevis"));
        // "YT" here and "KM" further down both pass 269. This is a third case where the second
        // integer repeats under different keys.
        countryMap.put("YT", new ListCountryEntity.Country(216, 269, "Mayotte", "Mayotte"));
        countryMap.put("TC", new ListCountryEntity.Country(199, 1649, "Turks and Caicos Islands", "Turks and Caicos Islands"));
        countryMap.put("TM", new ListCountryEntity.Country(198, 993, "Turkmenistan", "Turkmenistan"));
        countryMap.put("TR", new ListCountryEntity.Country(197, 90, "Turkey", "Turkey"));
        countryMap.put("TN", new ListCountryEntity.Country(196, 216, "Tunisia", "Tunisia"));
        countryMap.put("TT", new ListCountryEntity.Country(195, 1868, "Trinidad and Tobago", "Trinidad and Tobago"));
        countryMap.put("TO", new ListCountryEntity.Country(194, 676, "Tonga", "Tonga"));
        countryMap.put("TG", new ListCountryEntity.Country(193, 228, "Togo", "Togo"));
        countryMap.put("TL", new ListCountryEntity.Country(192, 670, "Timor-Leste", "Timor-Leste"));
        countryMap.put("TH", new ListCountryEntity.Country(191, 66, "Thailand", "Thailand"));
        countryMap.put("TZ", new ListCountryEntity.Country(190, 255, "Tanzania", "Tanzania"));
        countryMap.put("UG", new ListCountryEntity.Country(200, 256, "Uganda", "Uganda"));
        countryMap.put("UA", new ListCountryEntity.Country(201, 380, "Ukraine", "Ukraine"));
        countryMap.put("AE", new ListCountryEntity.Country(202, 971, "United Arab Emirates", "United Arab Emirates"));
        countryMap.put("ZW", new ListCountryEntity.Country(214, 263, "Zimbabwe", "Zimbabwe"));
        countryMap.put("ZM", new ListCountryEntity.Country(213, 260, "Zambia", "Zambia"));
        countryMap.put("YE", new ListCountryEntity.Country(212, 967, "Yemen", "Yemen"));
        // Name strings can hold punctuation, such as the comma in this one or the parentheses in
        // the "SX" row. Code that splits or tokenizes them should treat each as free text, not a
        // single word.
        countryMap.put("VI", new ListCountryEntity.Country(211, 1340, "Virgin Islands, US", "Virgin Islands, US"));
        countryMap.put("VG", new ListCountryEntity.Country(210, 1284, "Virgin Islands, British", "Virgin Islands, British"));
        countryMap.put("VE", new ListCountryEntity.Country(208, 58, "Venezuela", "Venezuela"));
        countryMap.put("VU", new ListCountryEntity.Country(207, 678, "Vanuatu", "Vanuatu"));
        countryMap.put("UZ", new ListCountryEntity.Country(206, 998, "Uzbekistan", "Uzbekistan"));
        countryMap.put("UY", new ListCountryEntity.Country(205, 598, "Uruguay", "Uruguay"));
        countryMap.put("GB", new ListCountryEntity.Country(203, 44, "United Kingdom", "United Kingdom"));
        countryMap.put("TJ", new ListCountryEntity.Country(189, 992, "Tajikistan", "Tajikistan"));
        countryMap.put("SY", new ListCountryEntity.Country(188, 963, "Syria", "Syria"));
        countryMap.put("CH", new ListCountryEntity.Country(187, 41, "Switzerland", "Switzerland"));
        countryMap.put("SL", new ListCountryEntity.Country(173, 232, "Sierra Leone", "Sierra Leone"));
        countryMap.put("SC", new ListCountryEntity.Country(172, 248, "Seychelles", "Seychelles"));
        countryMap.put("RS", new ListCountryEntity.Country(171, 381, "Serbia", "Serbia"));
        countryMap.put("SN", new ListCountryEntity.Country(170, 221, "Senegal", "Senegal"));
        countryMap.put("SA", new ListCountryEntity.Country(169, 966, "Saudi Arabia", "Saudi Arabia"));
        countryMap.put("ST", new ListCountryEntity.Country(168, 239, "Sao Tome and Principe", "Sao Tome and Principe"));
        countryMap.put("SM", new ListCountryEntity.Country(167, 378, "San Marino", "San Marino"));
        countryMap.put("WS", new ListCountryEntity.Country(166, 685, "Samoa", "Samoa"));
        countryMap.put("VC", new ListCountryEntity.Country(165, 1784, "Saint Vincent and The Grenadines", "Saint Vincent and The Grenadines"));
        countryMap.put("PM", new ListCountryEntity.Country(164, 508, "Saint Pierre and Miquelon", "Saint Pierre and Miquelon"));
        countryMap.put("SX", new ListCountryEntity.Country(174, 1721, "Saint Maarten (Dutch Part)", "Saint Maarten (Dutch Part)"));
        countryMap.put("SK", new ListCountryEntity.Country(175, 421, "Slovakia", "Slovakia"));
        countryMap.put("SI", new ListCountryEntity.Country(176, 386, "Slovenia", "Slovenia"));
        countryMap.put("SE", new ListCountryEntity.Country(186, 46, "Sweden", "Sweden"));
        countryMap.put("SZ", new ListCountryEntity.Country(185, 268, "Swaziland", "Swaziland"));
        countryMap.put("SR", new ListCountryEntity.Country(184, 597, "Suriname", "Suriname"));
        countryMap.put("SD", new ListCountryEntity.Country(183, 249, "Sudan", "Sudan"));
        countryMap.put("LK", new ListCountryEntity.Country(182, 94, "Sri Lanka", "Sri Lanka"));
        countryMap.put("ES", new ListCountryEntity.Country(181, 34, "Spain", "Spain"));
        countryMap.put("KR", new ListCountryEntity.Country(180, 82, "South Korea", "South Korea"));
        countryMap.put("ZA", new ListCountryEntity.Country(179, 27, "South Africa", "South Africa"));
        countryMap.put("SO", new ListCountryEntity.Country(178, 252, "Somalia", "Somalia"));
        countryMap.put("SB", new ListCountryEntity.Country(177, 677, "Solomon Islands", "Solomon Islands"));
        countryMap.put("LC", new ListCountryEntity.Country(163, 1758, "Saint Lucia", "Saint Lucia"));
        // Rows are sorted neither by key nor by the first integer. For example, this "DM" row with
        // 59 comes right after "LC" with 163. The hashed map makes this harmless, but when
        // editing, find an entry by searching for its key, not by its position.
        countryMap.put("DM", new ListCountryEntity.Country(59, 1767, "Dominica", "Dominica"));
        countryMap.put("TD", new ListCountryEntity.Country(45, 235, "Chad", "Chad"));
        countryMap.put("CF", new ListCountryEntity.Country(44, 236, "Central African Republic", "Central African Republic"));
        countryMap.put("KY", new ListCountryEntity.Country(43, 1345, "Cayman Islands", "Cayman Islands"));
        countryMap.put("CV", new ListCountryEntity.Country(42, 238, "Cape Verde", "Cape Verde"));
        countryMap.put("CM", new ListCountryEntity.Country(40, 237, "Cameroon", "Cameroon"));
        countryMap.put("KH", new ListCountryEntity.Country(39, 855, "Cambodia", "Cambodia"));
        countryMap.put("BI", new ListCountryEntity.Country(38, 257, "Burundi", "Burundi"));
        countryMap.put("BF", new ListCountryEntity.Country(37, 226, "Burkina Faso", "Burkina Faso"));
        countryMap.put("BG", new ListCountryEntity.Country(36, 359, "Bulgaria", "Bulgaria"));
        countryMap.put("BN", new ListCountryEntity.Country(35, 673, "Brunei", "Brunei"));
        countryMap.put("CL", new ListCountryEntity.Country(46, 56, "Chile", "Chile"));
        countryMap.put("CO", new ListCountryEntity.Country(47, 57, "Colombia", "Colombia"));
        countryMap.put("KM", new ListCountryEntity.Country(48, 269, "Comoros", "Comoros"));
        countryMap.put("DJ", new ListCountryEntity.Country(58, 253, "Djibouti", "Djibouti"));
        countryMap.put("DK", new ListCountryEntity.Country(57, 45, "Denmark", "Denmark"));
        countryMap.put("CD", new ListCountryEntity.Country(56, 243, "Democratic Republic of the Congo", "Democratic Republic of the Congo"));
        countryMap.put("CZ", new ListCountryEntity.Country(55, 420, "Czech", "Czech"));
        countryMap.put("CY", new ListCountryEntity.Country(54, 357, "Cyprus", "Cyprus"));
        countryMap.put("CW", new ListCountryEntity.Country(53, 599, "Curacao", "Curacao"));
        countryMap.put("CU", new ListCountryEntity.Country(52, 53, "Cuba", "Cuba"));
        countryMap.put("HR", new ListCountryEntity.Country(51, 385, "Croatia", "Croatia"));
        countryMap.put("CR", new ListCountryEntity.Country(50, 506, "Costa Rica", "Costa Rica"));
        countryMap.put("CK", new ListCountryEntity.Country(49, 682, "Cook Islands", "Cook Islands"));
        countryMap.put("BR", new ListCountryEntity.Country(34, 55, "Brazil", "Brazil"));
        countryMap.put("BW", new ListCountryEntity.Country(33, 267, "Botswana", "Botswana"));
        countryMap.put("BA", new ListCountryEntity.Country(32, 387, "Bosnia and Herzegovina", "Bosnia and Herzegovina"));
        countryMap.put("AW", new ListCountryEntity.Country(17, 297, "Aruba", "Aruba"));
        countryMap.put("AM", new ListCountryEntity.Country(16, 374, "Armenia", "Armenia"));
        countryMap.put("AR", new ListCountryEntity.Country(15, 54, "Argentina", "Argentina"));
        countryMap.put("AG", new ListCountryEntity.Country(14, 1268, "Antigua and Barbuda", "Antigua and Barbuda"));
        countryMap.put("AI", new ListCountryEntity.Country(13, 1264, "Anguilla", "Anguilla"));
        countryMap.put("AO", new ListCountryEntity.Country(12, 244, "Angola", "Angola"));
        countryMap.put("AD", new ListCountryEntity.Country(11, 376, "Andorra", "Andorra"));
        countryMap.put("AS", new ListCountryEntity.Country(10, 1684, "American Samoa", "American Samoa"));
        countryMap.put("DZ", new ListCountryEntity.Country(9, 213, "Algeria", "Algeria"));
        countryMap.put("AL", new ListCountryEntity.Country(8, 355, "Albania", "Albania"));
        countryMap.put("AT", new ListCountryEntity.Country(19, 43, "Austria", "Austria"));
        countryMap.put("AZ", new ListCountryEntity.Country(20, 994, "Azerbaijan", "Azerbaijan"));
        countryMap.put("BS", new ListCountryEntity.Country(21, 1242, "Bahamas", "Bahamas"));
        countryMap.put("BO", new ListCountryEntity.Country(31, 591, "Bolivia", "Bolivia"));
        countryMap.put("BT", new ListCountryEntity.Country(30, 975, "Bhutan", "Bhutan"));
        countryMap.put("BM", new ListCountryEntity.Country(29, 1441, "Bermuda", "Bermuda"));
        countryMap.put("BJ", new ListCountryEntity.Country(28, 229, "Benin", "Benin"));
        countryMap.put("BZ", new ListCountryEntity.Country(27, 501, "Belize", "Belize"));
        countryMap.put("BE", new ListCountryEntity.Country(26, 32, "Belgium", "Belgium"));
        countryMap.put("BY", new ListCountryEntity.Country(25, 375, "Belarus", "Belarus"));
        countryMap.put("BB", new ListCountryEntity.Country(24, 1246, "Barbados", "Barbados"));
        countryMap.put("BD", new ListCountryEntity.Country(23, 880, "Bangladesh", "Bangladesh"));
        countryMap.put("BH", new ListCountryEntity.Country(22, 973, "Bahrain", "Bahrain"));
        countryMap.put("AF", new ListCountryEntity.Country(7, 93, "Afghanistan", "Afghanistan"));
        countryMap.put("LY", new ListCountryEntity.Country(114, 218, "Libya", "Libya"));
        countryMap.put("IT", new ListCountryEntity.Country(99, 39, "Italy", "Italy"));
        countryMap.put("IL", new ListCountryEntity.Country(98, 972, "Israel", "Israel"));
        countryMap.put("IE", new ListCountryEntity.Country(97, 353, "Ireland", "Ireland"));
        countryMap.put("IQ", new ListCountryEntity.Country(96, 964, "Iraq", "Iraq"));
        countryMap.put("IR", new ListCountryEntity.Country(95, 98, "Iran", "Iran"));
        countryMap.put("IS", new ListCountryEntity.Country(92, 354, "Iceland", "Iceland"));
        countryMap.put("HU", new ListCountryEntity.Country(91, 36, "Hungary", "Hungary"));
        countryMap.put("HN", new ListCountryEntity.Country(90, 504, "Honduras", "Honduras"));
        countryMap.put("HT", new ListCountryEntity.Country(89, 509, "Haiti", "Haiti"));
        countryMap.put("GY", new ListCountryEntity.Country(88, 592, "Guyana", "Guyana"));
        countryMap.put("CI", new ListCountryEntity.Country(100, 225, "Ivory Coast", "Ivory Coast"));
        countryMap.put("JM", new ListCountryEntity.Country(101, 1876, "Jamaica", "Jamaica"));
        countryMap.put("JO", new ListCountryEntity.Country(103, 962, "Jordan", "Jordan"));
        countryMap.put("LR", new ListCountryEntity.Country(113, 231, "Liberia", "Liberia"));
        countryMap.put("LS", new ListCountryEntity.Country(112, 266, "Lesotho", "Lesotho"));
        countryMap.put("LB", new ListCountryEntity.Country(111, 961, "Lebanon", "Lebanon"));
        countryMap.put("LV", new ListCountryEntity.Country(110, 371, "Latvia", "Latvia"));
        countryMap.put("LA", new ListCountryEntity.Country(109, 856, "Laos", "Laos"));
        countryMap.put("KG", new ListCountryEntity.Country(108, 996, "Kyrgyzstan", "Kyrgyzstan"));
        countryMap.put("KW", new ListCountryEntity.Country(107, 965, "Kuwait", "Kuwait"));
        countryMap.put("KI", new ListCountryEntity.Country(106, 686, "Kiribati", "Kiribati"));
        countryMap.put("KE", new ListCountryEntity.Country(105, 254, "Kenya", "Kenya"));
        // "KZ" repeats the 7 already passed for "RU". A caller that needs one Country per number
        // would have to choose between them by some other field.
        countryMap.put("KZ", new ListCountryEntity.Country(104, 7, "Kazakhstan", "Kazakhstan"));
        countryMap.put("GW", new ListCountryEntity.Country(87, 245, "Guinea-Bissau", "Guinea-Bissau"));
        countryMap.put("GN", new ListCountryEntity.Country(86, 224, "Guinea", "Guinea"));
        countryMap.put("GT", new ListCountryEntity.Country(85, 502, "Guatemala", "Guatemala"));
        countryMap.put("FI", new ListCountryEntity.Country(70, 358, "Finland", "Finland"));
        countryMap.put("FJ", new ListCountryEntity.Country(69, 679, "Fiji", "Fiji"));
        countryMap.put("FO", new ListCountryEntity.Country(68, 298, "Faroe Islands", "Faroe Islands"));
        countryMap.put("ET", new ListCountryEntity.Country(67, 251, "Ethiopia", "Ethiopia"));
        countryMap.put("EE", new ListCountryEntity.Country(66, 372, "Estonia", "Estonia"));
        countryMap.put("ER", new ListCountryEntity.Country(65, 291, "Eritrea", "Eritrea"));
        countryMap.put("GQ", new ListCountryEntity.Country(64, 240, "Equatorial Guinea", "Equatorial Guinea"));
        countryMap.put("SV", new ListCountryEntity.Country(63, 503, "El Salvador", "El Salvador"));
        countryMap.put("EG", new ListCountryEntity.Country(62, 20, "Egypt", "Egypt"));
        countryMap.put("EC", new ListCountryEntity.Country(61, 593, "Ecuador", "Ecuador"));
        countryMap.put("FR", new ListCountryEntity.Country(71, 33, "France", "France"));
        countryMap.put("GF", new ListCountryEntity.Country(72, 594, "French Guiana", "French Guiana"));
        countryMap.put("PF", new ListCountryEntity.Country(73, 689, "French Polynesia", "French Polynesia"));
        countryMap.put("GU", new ListCountryEntity.Country(84, 1671, "Guam", "Guam"));
        countryMap.put("GP", new ListCountryEntity.Country(83, 590, "Guadeloupe", "Guadeloupe"));
        countryMap.put("GD", new ListCountryEntity.Country(82, 1473, "Grenada", "Grenada"));
        countryMap.put("GL", new ListCountryEntity.Country(81, 299, "Greenland", "Greenland"));
        countryMap.put("GR", new ListCountryEntity.Country(80, 30, "Greece", "Greece"));
        countryMap.put("GI", new ListCountryEntity.Country(79, 350, "Gibraltar", "Gibraltar"));
        countryMap.put("GH", new ListCountryEntity.Country(78, 233, "Ghana", "Ghana"));
        countryMap.put("GE", new ListCountryEntity.Country(76, 995, "Georgia", "Georgia"));
        countryMap.put("GM", new ListCountryEntity.Country(75, 220, "Gambia", "Gambia"));
        countryMap.put("GA", new ListCountryEntity.Country(74, 241, "Gabon", "Gabon"));
        // This is the last put. Nothing else in this class adds or removes entries, so once the
        // constructor returns, any later change to the table comes from callers, through the
        // public field, getCountryMap or setCountryMap.
        countryMap.put("DO", new ListCountryEntity.Country(60, 1809, "Dominican Republic", "Dominican Republic"));
    }

    /**
     * Returns the live map itself, not a copy. A put, remove or clear on the result changes the
     * table that every other caller sees. HashMap does no internal synchronization, so callers who
     * write to it from several threads must coordinate that access themselves.
     */
    public Map<String, ListCountryEntity.Country> getCountryMap() {
        return countryMap;
    }

    /**
     * Replaces the whole table for every user at once, since all callers share this one instance.
     * Passing null makes both the getter and the field return null, and a later call such as
     * getCountryMap().get("CN") then throws NullPointerException.
     */
    public void setCountryMap(Map<String, ListCountryEntity.Country> countryMap) {
        this.countryMap = countryMap;
    }

    /**
     * The first call loads and initializes SingletonHolder, which runs the private constructor and
     * fills the map; later calls return the same reference. The JVM runs a class's initialization
     * once and makes other threads wait until it finishes. Concurrent first calls therefore all
     * get the one fully built instance, with no explicit locking here.
     */
    public static CountryConstant getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * This class is not initialized until getInstance first touches it. That defers building the
     * map to its first use, rather than to when CountryConstant itself is loaded.
     */
    private static class SingletonHolder {
        /**
         * Because the field is static final, it cannot be reassigned, so getInstance always
         * returns this same object. Only the map inside it can be swapped, through setCountryMap
         * or the public field.
         */
        private static final CountryConstant instance = new CountryConstant();
    }


}
