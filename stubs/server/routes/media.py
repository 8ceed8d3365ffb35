"""The media player's calls (MediaApi, BarrageRepository, BarrageSender, FullPageMediaLoader, VideoPlayerHost): a
media's info (PubuShowInfoBean), its HLS stream (the playlist and its segments), its subtitles (PubuShowSRTInfoBean
and the .srt file), its danmaku comments (read and written) and the user's play position. data/media.json holds each
media product (keyed by the product id of books.json) and an album's tracks ("detail", keyed by mediaid); the stream
files lie in data/media/. A user owns what is on his shelf in bookshelf.json (no served user owns media; a test's own
call may put it there). A trial plays for any signed-in user: the stream then holds only the segments
that start before the trial's end (tryto, in ms); a media that is not tryable, or a track that can't be tried, gives
no segment."""
import os
import re
import time

from server import HERE, book_by_id, load, route


def media_of(mid):
    """The media product and the track (None for the product itself) of a media id."""
    for product_id, media in load('media.json').items():
        if product_id == mid:
            return product_id, media, None
        track = next((t for t in media.get('detail', []) if t['mediaid'] == mid), None)
        if track:
            return product_id, media, track
    return None, None, None


def positions(user):
    return user.setdefault('mediaPositions', {})


def segments(request, mid):
    """The playlist's segments (duration, file) that the calling user may get of the media id, or None."""
    product_id, media, track = media_of(mid)
    user = request.user
    if not media or not user:
        return None
    with open(os.path.join(HERE, 'data', 'media', (track or media)['stream']), encoding='utf-8') as f:
        found = re.findall(r'#EXTINF:([\d.]+),\s*\n(\S+)', f.read())
    if any(e['productId'] == product_id for e in load('bookshelf.json') if e['account'] == user['account']):
        return found
    if media['tryable'] != 'Y' or (track and track['cantry'] != 'Y'):
        return []
    allowed, start = [], 0.0
    for duration, name in found:
        if start * 1000 < media['tryto']:
            allowed.append((duration, name))
        start += float(duration)
    return allowed


@route('GET', r'/api/mobile/api/media/getinfo')
def media_info(request):
    # PubuShowInfoBean: the product's title, author and publisher from books.json, the rest from media.json, with the
    # user's saved position (an album's per track); a track's mid gives the track alone (type 6)
    mid = request.arg('mid')
    product_id, media, track = media_of(mid)
    user = request.user
    if not media or not user:
        return 200, {'result': '1'}
    book, saved = book_by_id(product_id), positions(user)
    info = {k: v for k, v in media.items() if k not in ('stream', 'subtitles', 'barrages', 'detail')}
    info.update(result='0', title=book['title'], author=book['author'], publisher=book['publisher'],
                categoryId=book['categoryPath'][-1], coverurl='', deleted='N', position=saved.get(mid, 0))
    if track:
        info.update(type=6, title=track['title'], playtime=track['playtime'], tryable=track['cantry'], subtitle=track['subtitle'])
    elif 'detail' in media:
        info['detail'] = [dict({k: v for k, v in t.items() if k != 'stream'}, coverurl='', position=saved.get(t['mediaid'], 0))
                          for t in media['detail']]
    return 200, info


@route('GET', r'/mobile/api/media/getm3u')
def playlist(request):
    # the stream as an HLS playlist, each segment by its own address (with the caller's token)
    mid = request.arg('mid')
    allowed = segments(request, mid)
    if allowed is None:
        return 403, {'result': '1'}
    lines = ['#EXTM3U', '#EXT-X-VERSION:3', '#EXT-X-TARGETDURATION:%d' % max([round(float(d)) for d, _ in allowed] or [1]),
             '#EXT-X-MEDIA-SEQUENCE:0']
    for duration, name in allowed:
        lines += ['#EXTINF:%s,' % duration, '/mobile/api/media/segment/%s/%s?token=%s' % (mid, name, request.arg('token'))]
    return 200, '\n'.join(lines + ['#EXT-X-ENDLIST', '']), 'application/vnd.apple.mpegurl'


@route('GET', r'/mobile/api/media/segment/(\d+)/([\w.-]+)')
def segment(request, mid, name):
    allowed = segments(request, mid)
    if not allowed or name not in [n for _, n in allowed]:
        return 403, {'result': '1'}
    with open(os.path.join(HERE, 'data', 'media', name), 'rb') as f:
        return 200, f.read(), 'video/mp2t'


@route('GET', r'/mobile/api/media/getsrt')
def subtitles(request):
    # PubuShowSRTInfoBean list: each subtitle file of the media, by its address on this server
    _, media, track = media_of(request.arg('mid'))
    if not media or not request.user:
        return 200, []
    host = 'https://' + request.headers.get('Host', '127.0.0.1')
    return 200, [{'language': s['language'], 'default': s['default'], 'url': host + '/mobile/api/media/srt/' + s['file']}
                 for s in ([] if track else media.get('subtitles', []))]


@route('GET', r'/mobile/api/media/srt/([\w.-]+\.srt)')
def subtitle_file(request, name):
    with open(os.path.join(HERE, 'data', 'media', name), 'rb') as f:
        return 200, f.read(), 'application/x-subrip'


@route('GET', r'/mobile/api/media/getbarrage')
def barrages(request):
    # PubuShowBarrageInfoBean list: the media's danmaku comments, by their time in the media
    _, media, _ = media_of(request.arg('mid'))
    return 200, sorted(media['barrages'], key=lambda b: b['offsettime']) if media and request.user else []


@route('GET', r'/mobile/api/media/writebarrage')
def write_barrage(request):
    # PubuShowResult: the comment is kept with the media (the app cuts it to 100 characters)
    _, media, _ = media_of(request.arg('mid'))
    user = request.user
    if not media or not user or not request.arg('content'):
        return 200, {'result': '1'}
    media['barrages'].append({'offsettime': int(request.arg('timeoffset') or 0), 'userid': user.get('userId', 0),
                              'nickname': request.arg('nickname', ''), 'userImage': '', 'IP': request.client_address[0],
                              'isboss': 'N', 'created': int(time.time() * 1000), 'content': request.arg('content')})
    return 200, {'result': '0'}


@route('GET', r'/mobile/api/media/updateposition')
def update_position(request):
    # kept for the user: the next getinfo gives it back
    mid, user = request.arg('mid'), request.user
    if not user or not media_of(mid)[1]:
        return 200, {'result': '1'}
    positions(user)[mid] = int(request.arg('position') or 0)
    return 200, {'result': '0'}
