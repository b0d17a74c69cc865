#!/usr/bin/env python3
"""Rewrites the AARs' res/values*/*.xml under argv[1] into what Debian's aapt1 accepts: <id> as
<item type="id">, each attr defined once across all libraries (later definitions become plain
references), no android: attrs that framework-res lacks, no <macro>, <public> or <overlayable>."""
import glob
import re
import subprocess
import sys
import xml.etree.ElementTree as ET

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
ANDROID_NS = "http://schemas.android.com/apk/res/android"


def framework_attrs():
    dump = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r"android:attr/(\w+)", dump))


def main(root):
    known = framework_attrs()
    defined = set()
    ET.register_namespace("android", ANDROID_NS)
    for path in sorted(glob.glob(f"{root}/*/res/values*/*.xml")):
        tree = ET.parse(path)
        res = tree.getroot()
        for child in list(res):
            if child.tag in ("macro", "public", "overlayable"):
                res.remove(child)
            elif child.tag == "id":
                child.tag = "item"
                child.set("type", "id")
                child.text = None
            elif child.tag == "attr":
                if child.get("name") in defined:
                    res.remove(child)
                else:
                    defined.add(child.get("name"))
            elif child.tag == "declare-styleable":
                for attr in list(child):
                    name = attr.get("name", "")
                    if name.startswith("android:"):
                        if name[8:] not in known:
                            child.remove(attr)
                    elif attr.get("format") is not None or len(attr):
                        if name in defined:
                            for sub in list(attr):
                                attr.remove(sub)
                            attr.attrib.pop("format", None)
                        else:
                            defined.add(name)
            elif child.tag == "style":
                for item in list(child):
                    name = item.get("name", "")
                    if name.startswith("android:") and name[8:] not in known:
                        child.remove(item)
        tree.write(path, encoding="utf-8", xml_declaration=True)


if __name__ == "__main__":
    main(sys.argv[1])
