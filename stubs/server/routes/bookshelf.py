"""The calls of the bookshelf (BookcaseSync, MultiActionTask's add-to-bookcase, the folder screens, DownloadRunnable and
FileDownloader): the user's shelf of each store as BookcaseListBean, taking a free book onto it, the library loans, the
user's folders (FolderListBean) with their add, rename, add-book and remove-book calls, the download urls of a shelved
book (DownloadUrlBean) and the book files themselves, sent with Content-Length and byte ranges.

Shelf entries are kept in data/bookshelf.json (one record a user and product: account, productId, and optionally
elementId, modified, haveRead, fileVersion), the loans in the library's data/library.json, folders in
data/bookshelf-folders.json; the files each book is served from are named in data/bookshelf-files.json (by product
id; a book without its own takes the first of its file type), and lie in data/files. An EPUB is sent whole; picture and PDF books as zips of JPG pages (the app takes
a PDF book's pages as jpeg_300dpi), each with a zip of page thumbnails."""
import os
import zipfile
from datetime import datetime

from server import HERE, STORES, book_by_id, load, route

FILES = os.path.join(HERE, 'data', 'files')
CHANNELS = {'retail': '0', 'library': 'library'}  # an element's channel names its store (DownloadTask), a buffet book's its channel
FILE_TYPES = {'picture': 'jpeg_300dpi'}  # the app's name of a picture book's format (JPG pages at 300 dpi)


def now():
    return datetime.now().strftime('%Y/%m/%d %H:%M')


def shelf_of(user, store=None):
    entries = [e for e in load('bookshelf.json') if e['account'] == user['account']]
    return [e for e in entries if book_by_id(e['productId']) and (not store or book_by_id(e['productId'])['store'] == store)]


def files_of(b):
    """The book's file (epub or pdf), its page zip and its thumbnail zip (None where the book has none)."""
    files = load('bookshelf-files.json')
    name = files.get(b['id']) or next((n for p, n in files.items() if book_by_id(p)['fileType'] == b['fileType']), None)
    if not name:
        return None, None, None
    base = os.path.splitext(name)[0]
    pages = base + '.zip' if name.endswith('.pdf') else name if name.endswith('.zip') else None
    return (name if not name.endswith('.zip') else None), pages, pages and base + '-thumbs.zip'


def page_count(pages):
    with zipfile.ZipFile(os.path.join(FILES, pages)) as z:
        return len([n for n in z.namelist() if n.lower().endswith('.jpg')])


def element_of(entry):
    """ElementDetail: the shelved book as the bookcase reads it."""
    b = book_by_id(entry['productId'])
    book_file, pages, _ = files_of(b)
    size = os.path.getsize(os.path.join(FILES, pages or book_file)) if (pages or book_file) else 0
    element = {'elementId': entry.get('elementId') or '7' + b['id'], 'documentId': b['documentId'],
               'productId': b['id'], 'publicationId': b['id'], 'title': b['title'], 'author': b['author'],
               'publisher': b['publisher'], 'publisherId': '', 'type': b['type'], 'fileType': FILE_TYPES.get(b['fileType'], b['fileType']),
               'categoryId': b['categoryPath'][-1] if b['categoryPath'] else '', 'channelId': CHANNELS.get(b['store'], b['channelId']),
               'coverImageUrl': '', 'fileVersion': entry.get('fileVersion', '1'), 'modified': entry.get('modified') or now(),
               'book_series': b['series'], 'magazineSeries': b['series'], 'size': size,
               'charge': 'false' if b['price'] in ('0', '') else 'true', 'price': b['price'] or '0',
               'haveRead': entry.get('haveRead', False), 'keywords': b.get('keywords', []),
               'publishDate': b.get('publishDate', ''), 'porn': 'true' if b['porn'] else 'false',
               'totalPage': str(page_count(pages)) if pages else b.get('totalPage', '0'),
               'pageNumber': entry.get('pageNumber', '0'), 'position': entry.get('position', '0'),
               'mediaId': b.get('mediaId', '0'), 'playTime': str(b.get('playTime', '0')), 'direction': b.get('direction', '1')}
    if entry.get('loan'):
        element['loan'] = entry['loan']
    return element


def listing(entries):
    return 200, {'count': str(len(entries)), 'data': [element_of(e) for e in entries]}


@route('GET', r'/api/mobile/(prisaria/3\.0|retail/4\.0)/element')
def shelf(request, store):
    # BookcaseListBean: the user's shelf of the store (BookcaseSync), or its entry of one product (after taking it)
    user = request.user
    if not user:
        return 403, {'error': 'invalid token'}
    product_id = request.query.get('productId')
    return listing([e for e in shelf_of(user, STORES[store]) if not product_id or e['productId'] == product_id])


@route('POST', r'/api/mobile/(prisaria/3\.0|retail/4\.0)/element')
def take_book(request, store):
    # a plain status (MultiActionTask kind 1): "0" the book is now on the shelf, "3" it was already there;
    # "1" a book that is not the store's or not free (nothing paid is granted here)
    user = request.user
    if not user:
        return 403, {'error': 'invalid token'}
    b = book_by_id(request.arg('productId', ''))
    if not b or b['store'] != STORES[store] or b['price'] != '0':
        return 200, '1', 'text/plain; charset=utf-8'
    if any(e['productId'] == b['id'] for e in shelf_of(user)):
        return 200, '3', 'text/plain; charset=utf-8'
    load('bookshelf.json').append({'account': user['account'], 'productId': b['id'], 'modified': now(), 'haveRead': False})
    return 200, '0', 'text/plain; charset=utf-8'


def loans_of(user, app_id=None):
    """The library books on loan to the user (library.json's loans, kept by the library's calls); of the library the
    appId names, when it names one of libraries.json's."""
    library = app_id if any(l['id'] == app_id for l in load('libraries.json')) else None
    return [l for l in load('library.json')['loans'] if l['account'] == user['account'] and book_by_id(l['productId'])
            and (not library or l['library'] == library)]


@route('GET', r'/api/mobile/library/3\.0/loan')
def loans(request):
    # BookcaseListBean: the library books the user has on loan (from the library the appId names)
    user = request.user
    if not user:
        return 403, {'error': 'invalid token'}
    return listing(loans_of(user, request.query.get('appId')))


def folders_of(user):
    return [f for f in load('bookshelf-folders.json') if f['account'] == user['account']]


def folder_call(request, folder_id, change):
    """Runs a change on the user's folder: "0" done, "1" no such folder or no user, else change's answer."""
    user = request.user
    folder = next((f for f in folders_of(user) if f['id'] == folder_id), None) if user else None
    answer = change(user, folder) if folder else '1'
    if answer == '0':
        folder['modified'] = now()
    return 200, answer, 'text/plain; charset=utf-8'


def product_ids(request):
    return [p for p in request.arg('productIds', '').split(',') if p]


@route('GET', r'/api/mobile/folder/1\.0/list')
def folder_list(request):
    # FolderListBean: each folder with its books (the app keeps a folder's books by their documentId)
    user = request.user
    if not user:
        return 403, {'error': 'invalid token'}
    shelved = {e['productId']: e for e in shelf_of(user)}
    data = [{'id': f['id'], 'name': f['name'], 'modified': f['modified'],
             'products': [element_of(shelved[p]) for p in f['productIds'] if p in shelved]} for f in folders_of(user)]
    return 200, {'count': str(len(data)), 'data': data}


@route('POST', r'/api/mobile/folder/1\.0/add')
def add_folder(request):
    # "0" made, "3" the user has a folder of that name
    user, name = request.user, request.arg('name', '').strip()
    if not user or not name:
        return 200, '1', 'text/plain; charset=utf-8'
    if any(f['name'] == name for f in folders_of(user)):
        return 200, '3', 'text/plain; charset=utf-8'
    folders = load('bookshelf-folders.json')
    folder_id = str(max([int(f['id']) for f in folders] + [0]) + 1)
    folders.append({'account': user['account'], 'id': folder_id, 'name': name, 'modified': now(), 'productIds': []})
    return 200, '0', 'text/plain; charset=utf-8'


@route('POST', r'/api/mobile/folder/1\.0/rename/([^/]+)')
def rename_folder(request, folder_id):
    name = request.arg('name', '').strip()

    def rename(user, folder):
        if not name:
            return '1'
        if any(f['name'] == name and f is not folder for f in folders_of(user)):
            return '3'
        folder['name'] = name
        return '0'
    return folder_call(request, folder_id, rename)


@route('POST', r'/api/mobile/folder/1\.0/addPublication/([^/]+)')
def add_to_folder(request, folder_id):
    # the books (by publication id, the product id here) go into the folder, and out of the user's other folders
    def add(user, folder):
        shelved = {e['productId'] for e in shelf_of(user)}
        ids = [p for p in product_ids(request) if p in shelved]
        if not ids:
            return '1'
        for other in folders_of(user):
            other['productIds'] = [p for p in other['productIds'] if p not in ids]
        folder['productIds'] += ids
        return '0'
    return folder_call(request, folder_id, add)


@route('POST', r'/api/mobile/folder/1\.0/removePublication/([^/]+)')
def remove_from_folder(request, folder_id):
    def remove(user, folder):
        ids = product_ids(request)
        folder['productIds'] = [p for p in folder['productIds'] if p not in ids]
        return '0'
    return folder_call(request, folder_id, remove)


def download_urls(request, entry):
    """DownloadUrlBean: the EPUB, or the PDF asked for as pdf, whole (url); else a picture or PDF book's page zips
    (urls, named <8 letters>_<part>_<parts>_<pages>.zip) and thumbnail zips (thumbnailUrls, <9 letters>_<parts>_<pages>.zip)."""
    b = book_by_id(entry['productId'])
    book_file, pages, thumbs = files_of(b)
    base = 'https://' + request.headers.get('Host', '127.0.0.1') + '/files/' + b['documentId'] + '/'
    query = '?token=' + request.user['token']
    toc = 'https://' + request.headers.get('Host', '127.0.0.1') + '/api/mobile/3.0/document/' + b['documentId'] + '/toc'
    kind = request.query.get('type') or b['fileType']
    if book_file and (kind == os.path.splitext(book_file)[1][1:] or not pages):
        return 200, {'url': base + b['documentId'] + os.path.splitext(book_file)[1] + query, 'toc': toc}
    if pages:
        count = page_count(pages)
        return 200, {'urls': [base + 'jpeg_300_1_1_%d.zip' % count + query],
                     'thumbnailUrls': [base + 'thumbnail_1_%d.zip' % count + query], 'toc': toc}
    return 404, {'error': 'no file for ' + b['id']}


@route('GET', r'/api/mobile/(prisaria/3\.0|retail/4\.0)/element/([^/]+)/url')
def element_url(request, store, element_id):
    user = request.user
    entry = next((e for e in shelf_of(user, STORES[store]) if element_of(e)['elementId'] == element_id), None) if user else None
    return download_urls(request, entry) if entry else (404, {'error': 'not on the shelf: ' + element_id})


@route('GET', r'/api/mobile/library/3\.0/book/([^/]+)/([^/]+)/url')
def library_url(request, document_id, product_id):
    user = request.user
    entry = next((e for e in loans_of(user) if e['productId'] == product_id), None) if user else None
    return download_urls(request, entry) if entry else (404, {'error': 'not on loan: ' + product_id})


@route('GET', r'/files/([0-9a-f]+)/([^/]+)')
def book_file(request, document_id, name):
    # a file of a book on the user's shelf, whole or from the byte the Range header names (a resumed download)
    user = request.user
    entry = next((e for e in shelf_of(user) + loans_of(user) if book_by_id(e['productId'])['documentId'] == document_id),
                 None) if user else None
    if not entry:
        return 404, {'error': 'no such file'}
    book_file, pages, thumbs = files_of(book_by_id(entry['productId']))
    path = pages if name.startswith('jpeg_300_') else thumbs if name.startswith('thumbnail_') else book_file
    if not path:
        return 404, {'error': 'no such file'}
    data = open(os.path.join(FILES, path), 'rb').read()
    kind = {'.epub': 'application/epub+zip', '.pdf': 'application/pdf'}.get(os.path.splitext(path)[1], 'application/zip')
    first = request.headers.get('Range', '').replace('bytes=', '').split('-')[0]
    if first.isdigit() and 0 < int(first) < len(data):
        return 206, data[int(first):], kind, {'Content-Range': 'bytes %s-%d/%d' % (first, len(data) - 1, len(data))}
    return 200, data, kind
