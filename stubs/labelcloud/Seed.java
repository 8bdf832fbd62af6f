// Stand-in for the label cloud server the app posts to: the plain data it starts with.
// countries: [id, dialling code, cn, en]; contracts: type -> [title, text]; ads: [image file, link path];
// series: printer series -> public template titles -> classes (tclass_id) -> [code, name, width mm, height mm, text
// (, true: its labels are on sale, in the shop at shop/CODE)];
// logos: titles -> classes (lclass_id) -> [name, RGB colour, width, height]; fonts: [id, familyName, fontName, file];
// deviceTemplates: printer model -> code of the public template the cloud assigns to printers of that model.
// Images are plain solid PNGs the server draws from their file name (solid-RRGGBB-WxH.png).
package labelcloud;

final class Seed {
    private Seed() {
    }

    static final String JSON = """
{
  "countries": [
    [1, 86, "中国大陆", "China"], [2, 886, "中國臺灣", "Taiwan"], [3, 852, "中國香港", "Hong Kong"],
    [4, 853, "中國澳門", "Macau"], [5, 65, "Singapore", "Singapore"], [6, 60, "Malaysia", "Malaysia"],
    [18, 61, "Australia", "Australia"], [41, 1, "Canada", "Canada"], [71, 33, "France", "France"],
    [77, 49, "Germany", "Germany"], [93, 91, "India", "India"], [99, 39, "Italy", "Italy"],
    [102, 81, "Japan", "Japan"], [180, 82, "South Korea", "South Korea"], [181, 34, "Spain", "Spain"],
    [191, 66, "Thailand", "Thailand"], [203, 44, "United Kingdom", "United Kingdom"],
    [204, 1, "United States", "United States"], [209, 84, "Vietnam", "Vietnam"]
  ],
  "contracts": {
    "0": ["User agreement", "This is the user agreement of the label cloud stand-in. Your labels, templates and files are kept only while this server runs."],
    "1": ["Privacy policy", "The label cloud stand-in keeps your phone number or mail address, your templates and files in memory only and shares nothing."]
  },
  "version": {"versionCode": 0, "url": "", "content": "You have the newest version."},
  "ads": [["solid-1E88E5-750x300.png", ""], ["solid-43A047-750x300.png", ""]],
  "series": [
    {"device": "B Series", "color": "1E88E5", "titles": [
      {"name": "Retail", "classes": [
        {"id": 101, "name": "Price tags", "templates": [["C1010001", "Price tag", 50, 30, "Price 9.99"], ["C1010002", "Sale tag", 40, 30, "SALE -20%"]]},
        {"id": 102, "name": "Shelf labels", "templates": [["C1020001", "Shelf label", 50, 30, "Aisle 3 - Shelf B"]]}]},
      {"name": "Office", "classes": [
        {"id": 103, "name": "File labels", "templates": [["C1030001", "Folder", 50, 30, "Invoices 2026"]]}]}]},
    {"device": "D Series", "color": "8E24AA", "titles": [
      {"name": "Food", "classes": [
        {"id": 201, "name": "Dates", "templates": [["C2010001", "Best before", 50, 30, "Best before:"]]},
        {"id": 202, "name": "Ingredients", "templates": [["C2020001", "Ingredients", 50, 40, "Ingredients:"]]}]}]},
    {"device": "G Series", "color": "F4511E", "titles": [
      {"name": "Logistics", "classes": [
        {"id": 301, "name": "Shipping", "templates": [["C3010001", "Shipping label", 100, 60, "To:"]]}]}]},
    {"device": "L Series", "color": "00897B", "titles": [
      {"name": "Cables", "classes": [
        {"id": 401, "name": "Cable flags", "templates": [["C4010001", "Cable flag", 30, 12, "LAN-01"],
          ["C4010002", "Patch cable flag", 30, 12, "PATCH-01", true]]}]},
      {"name": "Home", "classes": [
        {"id": 402, "name": "Storage", "templates": [["C4020001", "Jar label", 30, 12, "Sugar"]]}]}]},
    {"device": "P Series", "color": "FDD835", "titles": [
      {"name": "Assets", "classes": [
        {"id": 501, "name": "Asset tags", "templates": [["C5010001", "Asset tag", 50, 30, "Asset No."]]}]}]},
    {"device": "X Series", "color": "6D4C41", "titles": [
      {"name": "Retail", "classes": [
        {"id": 601, "name": "Receipts", "templates": [["C6010001", "Note", 58, 40, "Thank you!"]]}]}]}
  ],
  "logos": [
    {"name": "Signs", "classes": [
      {"id": 1, "name": "Safety", "logos": [["Warning", "FBC02D", 96, 96], ["Danger", "E53935", 96, 96], ["First aid", "43A047", 96, 96]]},
      {"id": 2, "name": "Recycling", "logos": [["Recycle", "2E7D32", 96, 96], ["Paper", "1565C0", 96, 96]]}]},
    {"name": "Shapes", "classes": [
      {"id": 3, "name": "Blocks", "logos": [["Black block", "000000", 64, 64], ["Grey bar", "9E9E9E", 128, 32]]}]}
  ],
  "fonts": [
    [1, "DejaVu Sans", "DejaVuSans", "DejaVuSans.ttf"],
    [2, "DejaVu Serif", "DejaVuSerif", "DejaVuSerif.ttf"],
    [3, "DejaVu Sans Mono", "DejaVuSansMono", "DejaVuSansMono.ttf"]
  ],
  "deviceTemplates": {"A50": "C5010001"}
}
""";
}
