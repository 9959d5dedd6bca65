# Unpacks the AARs that maven-dependency-plugin copied, merges their manifests and resources, runs aapt.
import io, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

out = os.path.abspath(sys.argv[1])
A, T = '{http://schemas.android.com/apk/res/android}', '{http://schemas.android.com/tools}'
ET.register_namespace('android', A[1:-1])
work = os.path.join(out, 'android')
shutil.rmtree(work, ignore_errors=True)

def aars(scope):
    d = os.path.join(out, 'aar', scope)
    return sorted(os.path.join(d, f) for f in os.listdir(d)) if os.path.isdir(d) else []

def unjar(data, dest, needle):  # tells whether any class names needle (the library's R)
    used = False
    with zipfile.ZipFile(io.BytesIO(data)) as j:
        for n in j.namelist():
            if not n.endswith('/') and not n.endswith('module-info.class') and not re.match(r'META-INF/.*\.(SF|RSA|DSA)$', n):
                b = j.read(n)
                used |= needle in b
                os.makedirs(os.path.dirname(os.path.join(dest, n)), exist_ok=True)
                open(os.path.join(dest, n), 'wb').write(b)
    return used

def fix(text):  # the two aapt v1 quirks
    text = re.sub(r'<id name=', '<item type="id" name=', text)
    return re.sub(r'<attr (?:format="[^"]*" )?(name="android:[^"]*")(?: format="[^"]*")?', r'<attr \1', text)

app = ET.parse('src/main/AndroidManifest.xml')
appl = app.getroot().find('application')
ress, pkgs, ids = ['src/main/res'], [], set()
main_names = {os.path.basename(p) for p in aars('main')}
for scope, classes in (('main', 'classes'), ('test', 'test-classes')):
    for aar in aars(scope):
        name = os.path.basename(aar)
        if scope == 'test' and name in main_names:
            continue
        with zipfile.ZipFile(aar) as z:
            man = ET.fromstring(z.read('AndroidManifest.xml').decode('utf-8').replace('${applicationId}', 'com.renrato.gosell'))
            pkg = man.get('package')
            for n in z.namelist():
                if n == 'classes.jar' or re.match(r'libs/[^/]+\.jar$', n):
                    if unjar(z.read(n), os.path.join(out, classes), (pkg.replace('.', '/') + '/R$').encode()):
                        pkgs.append(pkg)
            if scope == 'test':
                continue
            res = os.path.join(work, 'res', name)
            for n in z.namelist():
                if n.startswith('res/') and not n.endswith('/'):
                    f = os.path.join(res, n[4:])
                    os.makedirs(os.path.dirname(f), exist_ok=True)
                    data = z.read(n)
                    if n.endswith('.xml'):
                        text = fix(data.decode('utf-8'))
                        ids.update(re.findall(r'@\+?id/(\w+)', text))
                        data = text.encode('utf-8')
                    open(f, 'wb').write(data)
            if os.path.isdir(res):
                ress.append(res)
            for child in list(man.find('application') if man.find('application') is not None else []):
                for e in child.iter():
                    for k in [k for k in e.attrib if k.startswith(T)]:
                        del e.attrib[k]
                if (child.get(A + 'name') or '').startswith('.'):
                    child.set(A + 'name', pkg + child.get(A + 'name'))
                same = [c for c in appl if c.tag == child.tag and c.get(A + 'name') == child.get(A + 'name')]
                if same:  # e.g. Firebase's ComponentDiscoveryService: join the children
                    have = {c.get(A + 'name') for c in same[0]}
                    same[0].extend(c for c in child if c.get(A + 'name') not in have)
                else:
                    appl.append(child)

os.makedirs(os.path.join(work, 'ids', 'values'))
with open(os.path.join(work, 'ids', 'values', 'ids.xml'), 'w') as f:
    f.write('<resources>%s</resources>\n' % ''.join('<item type="id" name="%s"/>' % i for i in sorted(ids)))
manifest = os.path.join(work, 'AndroidManifest.xml')
app.write(manifest, encoding='utf-8', xml_declaration=True)
gen = os.path.join(out, 'generated-sources', 'r')
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest]
for r in ress + [os.path.join(work, 'ids')]:
    cmd += ['-S', r]
cmd += ['-I', '/usr/share/android-framework-res/framework-res.apk', '--extra-packages', ':'.join(sorted(set(pkgs))),
        '-J', gen, '-F', os.path.join(work, 'resources.ap_')]
subprocess.run(cmd, check=True)
cfg = os.path.join(out, 'test-classes', 'com', 'android', 'tools')
os.makedirs(cfg, exist_ok=True)
with open(os.path.join(cfg, 'test_config.properties'), 'w') as f:
    f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.renrato.gosell\n'
            % (manifest, os.path.join(work, 'resources.ap_')))
